/*
 * Holds the outcome of a submission as six strings: lotteryNo, statusCode, userBalance,
 * lotteryType, projectId and errorMsg. Nothing is parsed or checked, so userBalance needs parsing
 * before any arithmetic.
 */
package com.melvezo.lottery.bean;

public class SongCaiResult {

    private String lotteryNo;
    private String statusCode;
    private String userBalance;
    private String lotteryType;
    private String projectId;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getLotteryNo() {
        return lotteryNo;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLotteryNo(String lotteryNo) {
        this.lotteryNo = lotteryNo;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * Lists five of the six fields and leaves out errorMsg, so text built from this never shows
     * the error message. A null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "SongCaiResult{" +
                "lotteryNo='" + lotteryNo + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", userBalance='" + userBalance + '\'' +
                ", lotteryType='" + lotteryType + '\'' +
                ", projectId='" + projectId + '\'' +
                '}';
    }
}
