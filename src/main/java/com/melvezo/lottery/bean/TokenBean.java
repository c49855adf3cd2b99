/*
 * Public-field holder for an int status, a message and a DataBean carrying one token string.
 * toString prints data through DataBean's inherited Object.toString, which shows the class name
 * and hash, not the token.
 */
package com.melvezo.lottery.bean;

public class TokenBean {

    public int status;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "TokenBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        public String token;


    }
}
