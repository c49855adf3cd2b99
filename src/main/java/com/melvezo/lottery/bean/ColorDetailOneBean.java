/*
 * Public-field holder for a reply with a message, a code, two int values and a list of entries,
 * each entry being eight public fields with no methods.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class ColorDetailOneBean {

    public String message;
    public int code;
    public int nowtime;
    public int allOrdMoney;
    public List<DataBean> data;

    public static class DataBean {

        public String userid;
        /**
         * A long, unlike the int fields of the outer class, so it can hold values beyond the int
         * range.
         */
        public long operationtime;
        public String description;
        public String operationtype;
        public String orderno;
        public String id;
        public String shopuserid;
        public String shopaddress;
    }
}
