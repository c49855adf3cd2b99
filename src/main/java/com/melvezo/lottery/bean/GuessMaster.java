package com.melvezo.lottery.bean;

import java.util.List;

/**
 * Response of the quiz masters ranking: users by points won, best first.
 */
public class GuessMaster {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        private String awardmoney;

        public String getUsername() {
            return username;
        }

        public String getAwardmoney() {
            return awardmoney;
        }
    }
}
