/*
 * Maps the text-live reply of a match to a list of lines. Each line carries a time and three
 * content strings, and the caller picks which one to show.
 */
package com.melvezo.lottery.bean;

import java.util.List;

/**
 * Response of the text live of a match.
 */
public class TextLiveBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String time;
        private String content_zh;
        private String content_zht;
        private String content_en;

        public String getTime() {
            return time;
        }

        public String getContent_zh() {
            return content_zh;
        }

        public String getContent_zht() {
            return content_zht;
        }

        public String getContent_en() {
            return content_en;
        }
    }
}
