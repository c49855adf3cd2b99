/*
 * Public-field holder for a status, message and list of DataEntity items, each item carrying match
 * fields plus nested AsiaVoEntity and EroupVoEntity objects of identical shape.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;

public class MyFocusItemBean {

    public String status;
    public String statusMsg;
    public ArrayList<DataEntity> data;

    /**
     * The data list prints through ArrayList.toString, which calls DataEntity's inherited
     * Object.toString, so each item appears as a class name and hash, not its fields.
     */
    @Override
    public String toString() {
        return "MyFocusItemBean{" +
                "status='" + status + '\'' +
                ", statusMsg='" + statusMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public class DataEntity {

        public String id;
        public String allScore;
        public String aLogo;
        public String scoreStat;
        public AsiaVoEntity asiaVo;
        public String awayTeam;
        public String tLevel;
        public String homeTeam;
        public String handicap;
        public String hLogo;
        public EroupVoEntity eroupVo;
        public String tColor;
        public String tId;
        public String aRed;
        /**
         * Fields typed Object accept any value, so readers must check the runtime type before
         * casting.
         */
        public Object tvLive;
        public Object br;
        public String status;
        public String aYellow;
        public String startTime;
        public String halfScore;
        public String tName;
        public Object rq;
        public String hRed;
        public String hYellow;
        public Object matchTime;
        public Object matchNo;
        public Object matchNoSort;

        public class AsiaVoEntity {

            public String eq;
            public String win;
            public String lose;
            public Object date;
        }

        public class EroupVoEntity {

            public String eq;
            public String win;
            public String lose;
            public Object date;
        }
    }
}
