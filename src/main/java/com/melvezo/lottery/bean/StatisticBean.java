/*
 * Wraps a reply of status and statusMsg strings with a list of rows. Each row pairs an event
 * string with one home value and one away value, all kept as text.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class StatisticBean {

    private String status;
    private String statusMsg;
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
     * home and away are strings, so sums or comparisons need parsing first. As text, "12" sorts
     * before "3".
     */
    public static class DataBean {

        private String away;
        private String event;
        private String home;

        public String getAway() {
            return away;
        }

        public String getEvent() {
            return event;
        }

        public String getHome() {
            return home;
        }

        public void setAway(String away) {
            this.away = away;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setHome(String home) {
            this.home = home;
        }
    }



}
