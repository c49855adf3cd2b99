/*
 * Public-field holder for an int status, a message and a DataBean with two strings, advimg and
 * advimgdownloadurl. It has no accessors, and data stays null until assigned.
 */
package com.melvezo.lottery.bean;

public class StartActivityRequestBean {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String advimg;
        public String advimgdownloadurl;
    }
}
