package com.melvezo.lottery.bean;

/**
 * Plain int codes, each value distinct. The order of declaration carries no meaning.
 */
public interface LotteryConstant {
    // 彩票种类
    public static final int TYPE_SHUAGNSEQIU = 11;
    public static final int TYPE_DALETOU = 13;
    public static final int TYPE_PAISAN = 4;
    public static final int TYPE_QIINGCAI = 8;
    public static final int TYPE_PAIWU = 6;
}
