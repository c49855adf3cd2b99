/*
 * Public fields only; totalCollection is never initialised here and stays null until a caller
 * assigns a map.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用于传递和合并数据
 */

public class MyColorRequestBean {
    public int totalPage;
    public int requestPage;
    public String periodOfCheck;
    public String lotteryTypeArray;
    public Map<Integer,ArrayList<MyColorItemBean.RecordArrayBean>> totalCollection;
}
