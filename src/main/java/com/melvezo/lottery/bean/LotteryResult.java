package com.melvezo.lottery.bean;

/**
 * Response of a quiz bet: code "1111" on success, "1" when the login has expired.
 */
public class LotteryResult {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
