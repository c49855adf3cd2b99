/*
 * Holds seven string values of one reply, set and read through paired accessors, and renders them
 * all in toString. Nothing is parsed or checked, so serverTime and endTime stay text and each
 * field reads as null until set.
 */
package com.melvezo.lottery.bean;

public class CurrentNo {

    private String statusCode;
    private String issueNo;
    private String serverTime;
    private String lotteryType;
    private String preKjNum;
    private String errorMsg;
    private String endTime;

    public String getStatusCode() {
        return statusCode;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public String getPreKjNum() {
        return preKjNum;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setPreKjNum(String preKjNum) {
        this.preKjNum = preKjNum;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order, each wrapped in single quotes; a null
        // field prints as 'null', so statusCode "0" with issueNo unset starts
        // CurrentNo{statusCode='0', issueNo='null'.
        return "CurrentNo{" +
                "statusCode='" + statusCode + '\'' +
                ", issueNo='" + issueNo + '\'' +
                ", serverTime='" + serverTime + '\'' +
                ", lotteryType='" + lotteryType + '\'' +
                ", preKjNum='" + preKjNum + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
