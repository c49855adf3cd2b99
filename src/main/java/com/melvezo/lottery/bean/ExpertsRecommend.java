/*
 * Wraps a response of a status, a status message and a single data object, which in turn holds a
 * summary of counts and a list of match entries. Values go in through setters and come out through
 * getters with no checks or copies. The toString methods chain: DataBean's text embeds the list,
 * which a standard collection prints through each ExpertMatchVoBean's own toString, while
 * CountMapBean has no toString of its own and shows in Object's default form.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class ExpertsRecommend {

    private String status;
    private String statusMsg;
    /**
     * One object rather than a list, and null until setData runs, so getData().getCountMap()
     * throws NullPointerException on a wrapper that was never filled.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setStatus(String status) {
        // status and statusMsg are independent strings; setting one leaves the other as it was.
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * countMap and expertMatchVo are set separately; nothing checks that the counts agree with
         * the list's length.
         */
        private CountMapBean countMap;
        private List<ExpertMatchVoBean> expertMatchVo;

        public CountMapBean getCountMap() {
            return countMap;
        }

        public List<ExpertMatchVoBean> getExpertMatchVo() {
            return expertMatchVo;
        }

        public void setCountMap(CountMapBean countMap) {
            this.countMap = countMap;
        }

        /**
         * Keeps the caller's list, so later edits to that list are visible here and in toString.
         */
        public void setExpertMatchVo(List<ExpertMatchVoBean> expertMatchVo) {
            this.expertMatchVo = expertMatchVo;
        }

        @Override
        public String toString() {
            // String concatenation prints null for a missing countMap or list and otherwise uses
            // each part's own toString.
            return "DataBean{" +
                    "countMap=" + countMap +
                    ", expertMatchVo=" + expertMatchVo +
                    '}';
        }

        /**
         * The three counters are primitive ints, so an unset counter reads as 0 rather than null,
         * and a missing value cannot be told apart from a real zero.
         */
        public static class CountMapBean {

            private int continueWinNum;
            private int recommNum;
            private int winNum;

            public int getContinueWinNum() {
                return continueWinNum;
            }

            public int getRecommNum() {
                return recommNum;
            }

            public int getWinNum() {
                return winNum;
            }

            public void setContinueWinNum(int continueWinNum) {
                this.continueWinNum = continueWinNum;
            }

            public void setRecommNum(int recommNum) {
                this.recommNum = recommNum;
            }

            public void setWinNum(int winNum) {
                this.winNum = winNum;
            }
        }

        /**
         * One entry of twenty-nine fields mixing String, Object and one int; Object-typed ones
         * such as hLogo or spf_3_sp accept any value and need a type check before casting.
         */
        public static class ExpertMatchVoBean {

            private String matchId;
            private String homeTeam;
            private String awayTeam;
            private Object hLogo;
            private Object aLogo;
            private String matchNo;
            private String playTime;
            private String deadLine;
            private String leagueName;
            private Object leagueColor;
            /**
             * The three spf values are Object-typed while the matching rqSpf values below are
             * Strings, so the two groups must be read in different ways.
             */
            private Object spf_3_sp;
            private Object spf_1_sp;
            private Object spf_0_sp;
            private String rqSpf_3_sp;
            private String rqSpf_1_sp;
            private String rqSpf_0_sp;
            private Object halfScore;
            private Object totalScore;
            /**
             * Kept as text; nothing here turns it into a number.
             */
            private String handicap;
            private String status;
            private String id;
            private String createTime;
            private String updateTime;
            private String matchResult;
            private String gameType;
            private String result;
            /**
             * Object-typed, unlike the String result above it, so the two cannot be compared
             * directly without a type check.
             */
            private Object resultStatus;
            /**
             * The only primitive field, so it reads 0 when never set.
             */
            private int money;
            private String isDisplay;

            public String getMatchId() {
                return matchId;
            }

            public String getHomeTeam() {
                return homeTeam;
            }

            public String getAwayTeam() {
                return awayTeam;
            }

            public Object getHLogo() {
                return hLogo;
            }

            public Object getALogo() {
                return aLogo;
            }

            public String getMatchNo() {
                return matchNo;
            }

            public String getPlayTime() {
                return playTime;
            }

            public String getDeadLine() {
                return deadLine;
            }

            public String getLeagueName() {
                return leagueName;
            }

            public Object getLeagueColor() {
                return leagueColor;
            }

            public Object getSpf_3_sp() {
                return spf_3_sp;
            }

            public Object getSpf_1_sp() {
                return spf_1_sp;
            }

            public Object getSpf_0_sp() {
                return spf_0_sp;
            }

            public String getRqSpf_3_sp() {
                return rqSpf_3_sp;
            }

            public String getRqSpf_1_sp() {
                return rqSpf_1_sp;
            }

            public String getRqSpf_0_sp() {
                return rqSpf_0_sp;
            }

            public Object getHalfScore() {
                return halfScore;
            }

            public Object getTotalScore() {
                return totalScore;
            }

            public String getHandicap() {
                return handicap;
            }

            public String getStatus() {
                return status;
            }

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getMatchResult() {
                return matchResult;
            }

            public String getGameType() {
                return gameType;
            }

            public String getResult() {
                return result;
            }

            public Object getResultStatus() {
                return resultStatus;
            }

            /**
             * Returns a primitive, so there is no null case here, unlike every other getter of
             * this class.
             */
            public int getMoney() {
                return money;
            }

            public String getIsDisplay() {
                return isDisplay;
            }

            public void setMatchId(String matchId) {
                this.matchId = matchId;
            }

            public void setHomeTeam(String homeTeam) {
                this.homeTeam = homeTeam;
            }

            public void setAwayTeam(String awayTeam) {
                this.awayTeam = awayTeam;
            }

            public void setHLogo(Object hLogo) {
                this.hLogo = hLogo;
            }

            public void setALogo(Object aLogo) {
                this.aLogo = aLogo;
            }

            public void setMatchNo(String matchNo) {
                this.matchNo = matchNo;
            }

            public void setPlayTime(String playTime) {
                this.playTime = playTime;
            }

            public void setDeadLine(String deadLine) {
                this.deadLine = deadLine;
            }

            public void setLeagueName(String leagueName) {
                this.leagueName = leagueName;
            }

            public void setLeagueColor(Object leagueColor) {
                this.leagueColor = leagueColor;
            }

            public void setSpf_3_sp(Object spf_3_sp) {
                this.spf_3_sp = spf_3_sp;
            }

            public void setSpf_1_sp(Object spf_1_sp) {
                this.spf_1_sp = spf_1_sp;
            }

            public void setSpf_0_sp(Object spf_0_sp) {
                this.spf_0_sp = spf_0_sp;
            }

            public void setRqSpf_3_sp(String rqSpf_3_sp) {
                this.rqSpf_3_sp = rqSpf_3_sp;
            }

            public void setRqSpf_1_sp(String rqSpf_1_sp) {
                this.rqSpf_1_sp = rqSpf_1_sp;
            }

            public void setRqSpf_0_sp(String rqSpf_0_sp) {
                this.rqSpf_0_sp = rqSpf_0_sp;
            }

            public void setHalfScore(Object halfScore) {
                this.halfScore = halfScore;
            }

            public void setTotalScore(Object totalScore) {
                this.totalScore = totalScore;
            }

            public void setHandicap(String handicap) {
                this.handicap = handicap;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setMatchResult(String matchResult) {
                this.matchResult = matchResult;
            }

            public void setGameType(String gameType) {
                this.gameType = gameType;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public void setResultStatus(Object resultStatus) {
                this.resultStatus = resultStatus;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setIsDisplay(String isDisplay) {
                this.isDisplay = isDisplay;
            }

            @Override
            public String toString() {
                // Joins all twenty-nine fields in declaration order; String fields are wrapped in
                // single quotes while Object fields and money are not, so a null matchId prints as
                // matchId='null' but a null hLogo prints as hLogo=null.
                return "ExpertMatchVoBean{" +
                        "matchId='" + matchId + '\'' +
                        ", homeTeam='" + homeTeam + '\'' +
                        ", awayTeam='" + awayTeam + '\'' +
                        ", hLogo=" + hLogo +
                        ", aLogo=" + aLogo +
                        ", matchNo='" + matchNo + '\'' +
                        ", playTime='" + playTime + '\'' +
                        ", deadLine='" + deadLine + '\'' +
                        ", leagueName='" + leagueName + '\'' +
                        ", leagueColor=" + leagueColor +
                        ", spf_3_sp=" + spf_3_sp +
                        ", spf_1_sp=" + spf_1_sp +
                        ", spf_0_sp=" + spf_0_sp +
                        ", rqSpf_3_sp='" + rqSpf_3_sp + '\'' +
                        ", rqSpf_1_sp='" + rqSpf_1_sp + '\'' +
                        ", rqSpf_0_sp='" + rqSpf_0_sp + '\'' +
                        ", halfScore=" + halfScore +
                        ", totalScore=" + totalScore +
                        ", handicap='" + handicap + '\'' +
                        ", status='" + status + '\'' +
                        ", id='" + id + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", matchResult='" + matchResult + '\'' +
                        ", gameType='" + gameType + '\'' +
                        ", result='" + result + '\'' +
                        ", resultStatus=" + resultStatus +
                        ", money=" + money +
                        ", isDisplay='" + isDisplay + '\'' +
                        '}';
            }
        }
    }
}
