/*
 * Holds a list-style reply made of status and statusMsg strings and a list of DataBean rows. Each
 * row describes one match with team names, logos, card counts, full and half scores, times, league
 * fields and two nested objects, each holding win, eq and lose strings and an untyped date. Every
 * type here only stores and returns fields, with nothing parsed, validated or defaulted, so any
 * field reads null until it is set. DataBean and both nested types implement Serializable but
 * PlayList does not, so a single row can go through Java serialization and the wrapper cannot.
 */
package com.melvezo.lottery.bean;

import java.io.Serializable;
import java.util.List;

public class PlayList {

    private String status;
    private String statusMsg;
    /**
     * getData returns this same list and setData keeps the caller's list, so a change made through
     * either reference shows up in this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field therefore makes rows serialized earlier fail to deserialize.
     * Every field must hold a serializable value at write time, and that includes the Object-typed
     * ones.
     */
    public static class DataBean implements Serializable {

        private String aLogo;
        private String aRed;
        private String aYellow;
        /**
         * allScore, halfScore and scoreStat are kept as given. Nothing here splits or parses a
         * score, so any numeric use has to parse the text first.
         */
        private String allScore;
        private AsiaVoBean asiaVo;
        private String awayTeam;
        /**
         * br, matchNo, matchNoSort and rq are typed Object, so their declared type says nothing
         * about their contents. Readers must check with instanceof before casting. During
         * serialization, a non-null value in any of them that is not serializable makes
         * writeObject throw NotSerializableException.
         */
        private Object br;
        private EroupVoBean eroupVo;
        private String hLogo;
        private String hRed;
        private String hYellow;
        private String halfScore;
        private String handicap;
        private String homeTeam;
        private String id;
        private Object matchNo;
        private Object matchNoSort;
        /**
         * matchTime and startTime are separate strings. No format is enforced on either, and
         * nothing here links one to the other.
         */
        private String matchTime;
        private Object rq;
        private String scoreStat;
        private String startTime;
        private String status;
        private String tColor;
        private String tId;
        private String tLevel;
        private String tName;
        private String tvLive;

        /**
         * Accessor names capitalize the field's first letter, as in getALogo for aLogo and
         * getTColor for tColor. Under JavaBeans introspection, a name whose first two letters are
         * uppercase keeps its case, so the property is reported as ALogo, not aLogo.
         */
        public String getALogo() {
            return aLogo;
        }

        public String getARed() {
            return aRed;
        }

        public String getAYellow() {
            return aYellow;
        }

        public String getAllScore() {
            return allScore;
        }

        public AsiaVoBean getAsiaVo() {
            return asiaVo;
        }

        public String getAwayTeam() {
            return awayTeam;
        }

        public Object getBr() {
            return br;
        }

        public EroupVoBean getEroupVo() {
            return eroupVo;
        }

        public String getHLogo() {
            return hLogo;
        }

        public String getHRed() {
            return hRed;
        }

        public String getHYellow() {
            return hYellow;
        }

        public String getHalfScore() {
            return halfScore;
        }

        public String getHandicap() {
            return handicap;
        }

        public String getHomeTeam() {
            return homeTeam;
        }

        public String getId() {
            return id;
        }

        public Object getMatchNo() {
            return matchNo;
        }

        public Object getMatchNoSort() {
            return matchNoSort;
        }

        public String getMatchTime() {
            return matchTime;
        }

        public Object getRq() {
            return rq;
        }

        public String getScoreStat() {
            return scoreStat;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTColor() {
            return tColor;
        }

        public String getTId() {
            return tId;
        }

        public String getTLevel() {
            return tLevel;
        }

        public String getTName() {
            return tName;
        }

        public String getTvLive() {
            return tvLive;
        }

        public void setALogo(String aLogo) {
            this.aLogo = aLogo;
        }

        public void setARed(String aRed) {
            this.aRed = aRed;
        }

        public void setAYellow(String aYellow) {
            this.aYellow = aYellow;
        }

        public void setAllScore(String allScore) {
            this.allScore = allScore;
        }

        public void setAsiaVo(AsiaVoBean asiaVo) {
            this.asiaVo = asiaVo;
        }

        public void setAwayTeam(String awayTeam) {
            this.awayTeam = awayTeam;
        }

        public void setBr(Object br) {
            this.br = br;
        }

        public void setEroupVo(EroupVoBean eroupVo) {
            this.eroupVo = eroupVo;
        }

        public void setHLogo(String hLogo) {
            this.hLogo = hLogo;
        }

        public void setHRed(String hRed) {
            this.hRed = hRed;
        }

        public void setHYellow(String hYellow) {
            this.hYellow = hYellow;
        }

        public void setHalfScore(String halfScore) {
            this.halfScore = halfScore;
        }

        public void setHandicap(String handicap) {
            this.handicap = handicap;
        }

        public void setHomeTeam(String homeTeam) {
            this.homeTeam = homeTeam;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMatchNo(Object matchNo) {
            this.matchNo = matchNo;
        }

        public void setMatchNoSort(Object matchNoSort) {
            this.matchNoSort = matchNoSort;
        }

        public void setMatchTime(String matchTime) {
            this.matchTime = matchTime;
        }

        public void setRq(Object rq) {
            this.rq = rq;
        }

        public void setScoreStat(String scoreStat) {
            this.scoreStat = scoreStat;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTColor(String tColor) {
            this.tColor = tColor;
        }

        public void setTId(String tId) {
            this.tId = tId;
        }

        public void setTLevel(String tLevel) {
            this.tLevel = tLevel;
        }

        public void setTName(String tName) {
            this.tName = tName;
        }

        public void setTvLive(String tvLive) {
            this.tvLive = tvLive;
        }

        /**
         * AsiaVoBean and EroupVoBean declare the same four fields but share no supertype. Code
         * handling both must treat them separately or copy values from one to the other.
         */
        public static class AsiaVoBean implements Serializable {

            private Object date;
            private String eq;
            private String lose;
            private String win;

            public Object getDate() {
                return date;
            }

            public String getEq() {
                return eq;
            }

            public String getLose() {
                return lose;
            }

            public String getWin() {
                return win;
            }

            public void setDate(Object date) {
                this.date = date;
            }

            public void setEq(String eq) {
                this.eq = eq;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public void setWin(String win) {
                this.win = win;
            }
        }

        public static class EroupVoBean implements Serializable {

            private Object date;
            private String eq;
            private String lose;
            private String win;

            public Object getDate() {
                return date;
            }

            public String getEq() {
                return eq;
            }

            public String getLose() {
                return lose;
            }

            public String getWin() {
                return win;
            }

            public void setDate(Object date) {
                this.date = date;
            }

            public void setEq(String eq) {
                this.eq = eq;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public void setWin(String win) {
                this.win = win;
            }
        }
    }
}
