/*
 * Wraps a response made of a status, a status message and a list of entries, where each entry can
 * hold two nested sets of win, eq and lose values of the same shape. Callers fill it through
 * setters and read it through getters, and nothing is validated, converted or copied on the way.
 * The nested types are static, so an entry or a value set can be built without an outer instance.
 * Every field here is a reference type, so each reads as null until its setter runs.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class CollectBean {

    /**
     * The status is a String, not a number, so comparing it to a code needs equals rather than ==.
     */
    private String status;
    private String statusMsg;
    /**
     * setData keeps the caller's list itself, so later changes to that list show through getData,
     * and a null list stays null.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry; only asiaVo and eroupVo are structured, and the rest are loose strings or untyped
     * objects.
     */
    public static class DataBean {

        private String id;
        private String startTime;
        /**
         * Typed as Object so any value shape can be stored; readers must check its runtime type
         * before casting.
         */
        private Object br;
        private String matchTime;
        private String scoreStat;
        /**
         * Scores are kept as text exactly as set; nothing here splits or parses them.
         */
        private String allScore;
        private String halfScore;
        private String homeTeam;
        private String awayTeam;
        /**
         * These four values are stored as strings, like the scores, with no numeric form kept
         * alongside.
         */
        private String hRed;
        private String aRed;
        private String hYellow;
        private String aYellow;
        private String status;
        /**
         * The two value sets have the same four fields but separate types, so one cannot be
         * assigned to the other's field.
         */
        private AsiaVoBean asiaVo;
        private EroupVoBean eroupVo;
        private String tLevel;
        private String tColor;
        private String handicap;
        /**
         * Like br, these three are Object-typed and hold whatever was set without conversion.
         */
        private Object rq;
        private Object matchNo;
        private Object matchNoSort;
        private String tvLive;
        private String tId;
        private String tName;
        private String hLogo;
        private String aLogo;

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public Object getBr() {
            return br;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public String getScoreStat() {
            return scoreStat;
        }

        public String getAllScore() {
            return allScore;
        }

        public String getHalfScore() {
            return halfScore;
        }

        public String getHomeTeam() {
            return homeTeam;
        }

        public String getAwayTeam() {
            return awayTeam;
        }

        /**
         * Accessor names upper-case the first letter of the whole field name, giving getHRed for
         * hRed and getTId for tId; code that looks these up by name must use this exact form.
         */
        public String getHRed() {
            return hRed;
        }

        public String getARed() {
            return aRed;
        }

        public String getHYellow() {
            return hYellow;
        }

        public String getAYellow() {
            return aYellow;
        }

        public String getStatus() {
            return status;
        }

        public AsiaVoBean getAsiaVo() {
            return asiaVo;
        }

        public EroupVoBean getEroupVo() {
            return eroupVo;
        }

        public String getTLevel() {
            return tLevel;
        }

        public String getTColor() {
            return tColor;
        }

        public String getHandicap() {
            return handicap;
        }

        public Object getRq() {
            return rq;
        }

        public Object getMatchNo() {
            return matchNo;
        }

        public Object getMatchNoSort() {
            return matchNoSort;
        }

        public String getTvLive() {
            return tvLive;
        }

        public String getTId() {
            return tId;
        }

        public String getTName() {
            return tName;
        }

        public String getHLogo() {
            return hLogo;
        }

        public String getALogo() {
            return aLogo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setBr(Object br) {
            this.br = br;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public void setScoreStat(String scoreStat) {
            this.scoreStat = scoreStat;
        }

        public void setAllScore(String allScore) {
            this.allScore = allScore;
        }

        public void setHalfScore(String halfScore) {
            this.halfScore = halfScore;
        }

        public void setHomeTeam(String homeTeam) {
            this.homeTeam = homeTeam;
        }

        public void setAwayTeam(String awayTeam) {
            this.awayTeam = awayTeam;
        }

        public void setHRed(String hRed) {
            this.hRed = hRed;
        }

        public void setARed(String aRed) {
            this.aRed = aRed;
        }

        public void setHYellow(String hYellow) {
            this.hYellow = hYellow;
        }

        public void setAYellow(String aYellow) {
            this.aYellow = aYellow;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Stores the given instance, not a copy, so changes made later through that reference are
         * seen by this entry.
         */
        public void setAsiaVo(AsiaVoBean asiaVo) {
            this.asiaVo = asiaVo;
        }

        public void setEroupVo(EroupVoBean eroupVo) {
            this.eroupVo = eroupVo;
        }

        public void setTLevel(String tLevel) {
            this.tLevel = tLevel;
        }

        public void setTColor(String tColor) {
            this.tColor = tColor;
        }

        public void setHandicap(String handicap) {
            this.handicap = handicap;
        }

        public void setRq(Object rq) {
            this.rq = rq;
        }

        public void setMatchNo(Object matchNo) {
            this.matchNo = matchNo;
        }

        public void setMatchNoSort(Object matchNoSort) {
            this.matchNoSort = matchNoSort;
        }

        public void setTvLive(String tvLive) {
            this.tvLive = tvLive;
        }

        public void setTId(String tId) {
            this.tId = tId;
        }

        public void setTName(String tName) {
            this.tName = tName;
        }

        public void setHLogo(String hLogo) {
            this.hLogo = hLogo;
        }

        public void setALogo(String aLogo) {
            this.aLogo = aLogo;
        }

        /**
         * The date is untyped while win, eq and lose are strings; nothing checks that the four are
         * set together.
         */
        public static class AsiaVoBean {

            private Object date;
            private String win;
            private String eq;
            private String lose;

            public Object getDate() {
                return date;
            }

            public String getWin() {
                return win;
            }

            public String getEq() {
                return eq;
            }

            public String getLose() {
                return lose;
            }

            public void setDate(Object date) {
                this.date = date;
            }

            public void setWin(String win) {
                this.win = win;
            }

            public void setEq(String eq) {
                this.eq = eq;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }
        }

        /**
         * Field for field the same as AsiaVoBean yet a distinct type, so code handling both must
         * treat them separately or copy values across.
         */
        public static class EroupVoBean {

            private Object date;
            private String win;
            private String eq;
            private String lose;

            public Object getDate() {
                return date;
            }

            public String getWin() {
                return win;
            }

            public String getEq() {
                return eq;
            }

            public String getLose() {
                return lose;
            }

            public void setDate(Object date) {
                this.date = date;
            }

            public void setWin(String win) {
                this.win = win;
            }

            public void setEq(String eq) {
                this.eq = eq;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }
        }
    }
}
