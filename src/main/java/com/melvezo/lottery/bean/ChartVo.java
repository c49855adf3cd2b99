/*
 * Holds an issue count and a lottery id as strings, each set and read through a plain getter and
 * setter with no checks.
 */
package com.melvezo.lottery.bean;

public class ChartVo {

    private String issueCount;
    private String lotteryId;

    public String getIssueCount() {
        return issueCount;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setIssueCount(String issueCount) {
        this.issueCount = issueCount;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
