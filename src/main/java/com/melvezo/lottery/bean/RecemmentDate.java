/*
 * Groups Recemmend entries under one date string. Both fields start null, and getDatas returns the
 * stored list itself, so edits made through it change this object.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class RecemmentDate {
    private String date;
    private List<Recemmend> datas;

    public List<Recemmend> getDatas() {
        return datas;
    }

    public String getDate() {
        return date;
    }

    public void setDatas(List<Recemmend> datas) {
        this.datas = datas;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
