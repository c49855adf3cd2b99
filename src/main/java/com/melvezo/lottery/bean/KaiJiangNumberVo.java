/*
 * Plain holder of seven String values, each with a getter and setter and no validation or
 * conversion. Every field starts null and stays so until its setter runs, so readers should allow
 * for null on any value never supplied.
 */
package com.melvezo.lottery.bean;

/**
 * Description: 获取开奖信息
 */
public class KaiJiangNumberVo {
    private String endTime;
    private String errorMsg;
    private String issueNo;
    private String lotteryType;
    private String preKjNum;
    private String serverTime;
    /**
     * Status and error details are kept as raw strings; nothing here interprets them or checks
     * that errorMsg is set alongside statusCode.
     */
    private String statusCode;

    public String getEndTime() {
        return endTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public String getPreKjNum() {
        return preKjNum;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setPreKjNum(String preKjNum) {
        this.preKjNum = preKjNum;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
