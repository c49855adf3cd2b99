package com.melvezo.lottery.bean;

/**
 * Request body of the line-up and the text live of a match.
 */
public class SportsmanRequestBean {

    private String matchId;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
