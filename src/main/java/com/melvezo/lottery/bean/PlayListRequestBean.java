package com.melvezo.lottery.bean;

/**
 * Request body of the match list of a day.
 */
public class PlayListRequestBean {

    private String type;
    private String date;

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
