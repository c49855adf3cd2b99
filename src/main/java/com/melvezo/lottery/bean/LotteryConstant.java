/*
 * Shared int codes for lottery kinds, held as compile-time constants that Java inlines into any
 * class using them.
 */
package com.melvezo.lottery.bean;

public interface LotteryConstant {
    // 彩票种类
    public static final int TYPE_SHUANGSEQIU = 11;
    public static final int TYPE_DALETOU = 13;
    public static final int TYPE_PAISAN = 4;
    public static final int TYPE_QIXINGCAI = 8;
    public static final int TYPE_PAIWU = 6;
}
