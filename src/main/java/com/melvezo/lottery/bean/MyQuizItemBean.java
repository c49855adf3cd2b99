/*
 * Public-field holder of result fields and a DataEntity that carries paging counts and a list of
 * ListEntity rows; the inner classes are non-static, so each level needs its outer instance.
 */
package com.melvezo.lottery.bean;

import java.util.ArrayList;
import java.util.List;

public class MyQuizItemBean {

    public String val;
    public DataEntity data;

    public String code;
    public String msg;
    public String oldcode;
    public String oldmsg;
    public String msgtype;
    public Object object;
    public List<Object> list;

    public class DataEntity {

        public String currentPageNo;
        public String totalPageCount;
        /**
         * sumOrderMoney is an int defaulting to 0, while sumAwardMoney and the paging counts are
         * Strings that default to null.
         */
        public int sumOrderMoney;
        public String sumAwardMoney;
        public String totalCount;
        public String pageSize;
        public ArrayList<ListEntity> list;

        public class ListEntity {

            public int lotteryid;
            public String userid;
            public String content;
            public String ordno;
            public String createtime;
            public String wlhandicap;
            public String leaguename;
            public String choosematch;
            public String hometeamname;
            public String awayteamname;
            public int ordmoney;
            public String awardmoney;
            public String cresult;
            public String buyStr;
            public String totalScore;

            /**
             * The accessor pair is spelled with a lowercase s but reads and writes the totalScore
             * field.
             */
            public String getTotalscore() {
                return totalScore;
            }

            public void setTotalscore(String totalScore) {
                this.totalScore = totalScore;
            }
        }
    }
}
