package com.melvezo.lottery.bean;

import java.util.List;

/**
 * Response of the events of a match (goals and cards).
 */
public class RedAdnYellowCardBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * team "1" is home, any other value away; event is GOAL, PENALTY, HEAD, YELLOW, RED or YELLOWRED.
     */
    public static class DataBean {

        private String team;
        private String event;
        private String time;
        private String player;

        public String getTeam() {
            return team;
        }

        public String getEvent() {
            return event;
        }

        public String getTime() {
            return time;
        }

        public String getPlayer() {
            return player;
        }
    }
}
