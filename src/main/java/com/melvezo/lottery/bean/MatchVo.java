/*
 * Groups a lottery time, status code and issue list string with a list of match rows from the
 * nested MatchList class. Fields are set and read only through setters and getters, with no
 * checks, and each starts null.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class MatchVo {

    private String lotterytime;
    private String statusCode;
    /**
     * issueList is a single String, not a collection; any splitting into separate issues happens
     * outside this class.
     */
    private String issueList;
    /**
     * The element type resolves to the nested MatchVo.MatchList below, not to the top-level
     * MachList class in this package.
     */
    private List<MatchList> matchList;

    public String getLotterytime() {
        return lotterytime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIssueList() {
        return issueList;
    }

    public List<MatchList> getMatchList() {
        return matchList;
    }

    public void setLotterytime(String lotterytime) {
        this.lotterytime = lotterytime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setIssueList(String issueList) {
        this.issueList = issueList;
    }

    public void setMatchList(List<MatchList> matchList) {
        this.matchList = matchList;
    }

    /**
     * Static nested row type holding one match's teams, scores, times and ids, all as Strings that
     * stay null until set.
     */
    public static class MatchList {

        private String playtime;
        private String awayteamname;
        private String lotterytype;
        private String lotteryid;
        /**
         * Half-time and total scores are plain strings, so a caller wanting goal counts must parse
         * them; an unset score is null, not an empty string.
         */
        private String halfscore;
        private String hometeamname;
        private String issueno;
        private String totalscore;

        public String getPlaytime() {
            return playtime;
        }

        public String getAwayteamname() {
            return awayteamname;
        }

        public String getLotterytype() {
            return lotterytype;
        }

        public String getLotteryid() {
            return lotteryid;
        }

        public String getHalfscore() {
            return halfscore;
        }

        public String getHometeamname() {
            return hometeamname;
        }

        public String getIssueno() {
            return issueno;
        }

        public String getTotalscore() {
            return totalscore;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public void setAwayteamname(String awayteamname) {
            this.awayteamname = awayteamname;
        }

        public void setLotterytype(String lotterytype) {
            this.lotterytype = lotterytype;
        }

        public void setLotteryid(String lotteryid) {
            this.lotteryid = lotteryid;
        }

        public void setHalfscore(String halfscore) {
            this.halfscore = halfscore;
        }

        public void setHometeamname(String hometeamname) {
            this.hometeamname = hometeamname;
        }

        public void setIssueno(String issueno) {
            this.issueno = issueno;
        }

        public void setTotalscore(String totalscore) {
            this.totalscore = totalscore;
        }
    }
}
