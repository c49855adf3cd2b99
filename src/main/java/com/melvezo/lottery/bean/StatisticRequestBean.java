package com.melvezo.lottery.bean;

/**
 * Request body of the events and statistics of a match.
 */
public class StatisticRequestBean {

    private String matchId;
    private String status;
    private String startTime;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
