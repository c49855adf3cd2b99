package com.melvezo.lottery.bean;

import java.util.List;

/**
 * Request body of the followed-matches call: the ids and start times of the matches.
 */
public class CollectRequestBean {

    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String startTime;

        public DataBean(String id, String startTime) {
            this.id = id;
            this.startTime = startTime;
        }
    }
}
