/*
 * Response-style wrapper: a code and msg string plus a list of DataBean rows, each row a flat set
 * of match fields with getters and setters. Nothing is computed; values pass through as set. The
 * list starts null, so callers must check getData before iterating.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class MachList {

    private String code;
    private String msg;
    /**
     * Holds the list reference given to setData; getData returns that same list, not a copy.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so rows can be created without an outer MachList instance.
     */
    public static class DataBean {

        private String hometeamsp;
        /**
         * One of only two int fields in the row; when never set it reads as 0 rather than null, so
         * a zero cannot be told apart from a missing value.
         */
        private int totalChoice;
        private String awayteamChoice;
        private String betliveid;
        /**
         * Identifiers such as matchno, issueno and betliveid are stored as Strings, so comparisons
         * and ordering are textual, e.g. "10" sorts before "9".
         */
        private String matchno;
        private String awayteamsp;
        private String hometeamname;
        private String multiendtime;
        private String issueno;
        /**
         * Times are kept as unparsed strings; no format is enforced here.
         */
        private String playTime;
        private String awayteamname;
        /**
         * Also an int, with the same default of 0 when unset.
         */
        private int cg;
        /**
         * Score, handicap and choice fields are Strings, left null when unset; any numeric use
         * needs parsing by the caller.
         */
        private String totalScore;
        private String leaguename;
        private String hometeamChoice;
        private String wlhandicap;

        public String getHometeamsp() {
            return hometeamsp;
        }

        /**
         * Returns the primitive directly, so it can never return null.
         */
        public int getTotalChoice() {
            return totalChoice;
        }

        public String getAwayteamChoice() {
            return awayteamChoice;
        }

        public String getBetliveid() {
            return betliveid;
        }

        public String getMatchno() {
            return matchno;
        }

        public String getAwayteamsp() {
            return awayteamsp;
        }

        public String getHometeamname() {
            return hometeamname;
        }

        public String getMultiendtime() {
            return multiendtime;
        }

        public String getIssueno() {
            return issueno;
        }

        public String getPlayTime() {
            return playTime;
        }

        public String getAwayteamname() {
            return awayteamname;
        }

        public int getCg() {
            return cg;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getLeaguename() {
            return leaguename;
        }

        public String getHometeamChoice() {
            return hometeamChoice;
        }

        public String getWlhandicap() {
            return wlhandicap;
        }

        public void setHometeamsp(String hometeamsp) {
            this.hometeamsp = hometeamsp;
        }

        public void setTotalChoice(int totalChoice) {
            this.totalChoice = totalChoice;
        }

        public void setAwayteamChoice(String awayteamChoice) {
            this.awayteamChoice = awayteamChoice;
        }

        public void setBetliveid(String betliveid) {
            this.betliveid = betliveid;
        }

        public void setMatchno(String matchno) {
            this.matchno = matchno;
        }

        public void setAwayteamsp(String awayteamsp) {
            this.awayteamsp = awayteamsp;
        }

        public void setHometeamname(String hometeamname) {
            this.hometeamname = hometeamname;
        }

        public void setMultiendtime(String multiendtime) {
            this.multiendtime = multiendtime;
        }

        public void setIssueno(String issueno) {
            this.issueno = issueno;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public void setAwayteamname(String awayteamname) {
            this.awayteamname = awayteamname;
        }

        public void setCg(int cg) {
            this.cg = cg;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setLeaguename(String leaguename) {
            this.leaguename = leaguename;
        }

        public void setHometeamChoice(String hometeamChoice) {
            this.hometeamChoice = hometeamChoice;
        }

        public void setWlhandicap(String wlhandicap) {
            this.wlhandicap = wlhandicap;
        }
    }
}
