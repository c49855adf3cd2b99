/*
 * Holds ten text values of one row in private fields, each with a getter and setter that store and
 * return the value unchanged; nothing is parsed, checked or derived, and an unset field reads as
 * null.
 */
package com.melvezo.lottery.bean;

public class FootBallBean {

    /**
     * Values such as number, time and grade are strings, so ordering rows by them compares text,
     * where "10" sorts before "9".
     */
    private String number;
    private String time;
    private String group;
    private String mainGroup;
    private String status;
    private String totalFoot;
    private String banQuanChang;
    /**
     * winResult and status are set independently; no setter updates one from the other.
     */
    private String winResult;
    private String grade;
    private String rateName;

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getGroup() {
        return group;
    }

    public String getMainGroup() {
        return mainGroup;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalFoot() {
        return totalFoot;
    }

    public String getBanQuanChang() {
        return banQuanChang;
    }

    public String getWinResult() {
        return winResult;
    }

    public String getGrade() {
        return grade;
    }

    public String getRateName() {
        return rateName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalFoot(String totalFoot) {
        this.totalFoot = totalFoot;
    }

    public void setBanQuanChang(String banQuanChang) {
        this.banQuanChang = banQuanChang;
    }

    public void setWinResult(String winResult) {
        this.winResult = winResult;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }
}
