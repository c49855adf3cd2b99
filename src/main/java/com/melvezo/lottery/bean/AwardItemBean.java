/*
 * Mutable holder for three text values of one award entry, read and written through paired getters
 * and setters that store and return each value unchanged.
 */
package com.melvezo.lottery.bean;

public class AwardItemBean {

    /**
     * Even the money and number values are kept as Strings, so any arithmetic needs parsing by the
     * caller, and an unset field reads as null.
     */
    private String award_category;
    private String award_money;
    private String award_number;

    public String getAward_category() {
        return award_category;
    }

    public String getAward_money() {
        return award_money;
    }

    public String getAward_number() {
        return award_number;
    }

    public void setAward_category(String award_category) {
        this.award_category = award_category;
    }

    public void setAward_money(String award_money) {
        this.award_money = award_money;
    }

    public void setAward_number(String award_number) {
        this.award_number = award_number;
    }
}
