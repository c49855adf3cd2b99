/*
 * Public-field holder for one page of records: status, error text, page count, a list of
 * RecordArrayBean entries and an untyped second list.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的美彩列表
 */

public class MyColorItemBean {

    public String statusCode;
    public String errorMsg;
    public String pages;

    public ArrayList<RecordArrayBean> recordArray;

    public List<Object> recordGjArray;

    /**
     * Non-static inner class, so each record needs an enclosing MyColorItemBean instance to be
     * created.
     */
    public class RecordArrayBean {
        public String lotteryName;
        public String time;
        public String income;
        public String lotteryNo;
        public String projectId;
        public String schemeDeatil;
        public String projectBets;
        public String payment;
        public String schemeStatus;
        public String purchaseType;
        public String lotteryType;
        public String incomeDetail;
    }
}
