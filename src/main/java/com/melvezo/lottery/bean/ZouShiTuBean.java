/*
 * Describes a chart response for Gson: a status code and a list of data entries, each holding an
 * omission summary and a list of per-issue rows. The summary has three maps of the same shape,
 * average, count and maximum, each with a blueball and a redball string, and every row carries an
 * issue number with its blue and red ball strings. Every leaf value is a String, so callers parse
 * any numbers themselves. Gson fills the private fields directly by reflection, so the getters and
 * setters serve callers and are not needed for parsing.
 */
package com.melvezo.lottery.bean;

import java.util.List;

/**
 * ApiManager loads response beans with Class.forName("com.melvezo.lottery.bean." + name) and fills
 * them with Gson. This class must keep its package and simple name, and field names must match the
 * JSON keys. A renamed field is not reported; it simply stays null.
 */
public class ZouShiTuBean {

    /**
     * Kept as text, so any check against a status value must compare strings.
     */
    private String statusCode;
    /**
     * Null when the key is absent from the JSON, while an empty JSON array gives an empty list
     * instead.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public static class DatasBean {

        /**
         * Bound to a JSON object, not an array; if the server sends an array here, Gson throws
         * JsonSyntaxException.
         */
        private OmitlistBean omitlist;
        private List<ChartlistBean> chartlist;

        public OmitlistBean getOmitlist() {
            return omitlist;
        }

        public List<ChartlistBean> getChartlist() {
            return chartlist;
        }

        public void setOmitlist(OmitlistBean omitlist) {
            this.omitlist = omitlist;
        }

        public void setChartlist(List<ChartlistBean> chartlist) {
            this.chartlist = chartlist;
        }

        /**
         * The three map fields use separate classes with the same two fields, so each JSON object
         * is filled only from blueball and redball keys, and missing keys stay null.
         */
        public static class OmitlistBean {

            private AvgElMapBean avgElMap;
            private CountMapBean countMap;
            private MaxJoinMapBean maxJoinMap;

            public AvgElMapBean getAvgElMap() {
                return avgElMap;
            }

            public CountMapBean getCountMap() {
                return countMap;
            }

            public MaxJoinMapBean getMaxJoinMap() {
                return maxJoinMap;
            }

            public void setAvgElMap(AvgElMapBean avgElMap) {
                this.avgElMap = avgElMap;
            }

            public void setCountMap(CountMapBean countMap) {
                this.countMap = countMap;
            }

            public void setMaxJoinMap(MaxJoinMapBean maxJoinMap) {
                this.maxJoinMap = maxJoinMap;
            }

            /**
             * Gson matches blueball and redball by exact field name, as in the other two map
             * classes.
             */
            public static class AvgElMapBean {

                private String blueball;
                private String redball;

                public String getBlueball() {
                    return blueball;
                }

                public String getRedball() {
                    return redball;
                }

                public void setBlueball(String blueball) {
                    this.blueball = blueball;
                }

                public void setRedball(String redball) {
                    this.redball = redball;
                }
            }

            public static class CountMapBean {

                private String blueball;
                private String redball;

                public String getBlueball() {
                    return blueball;
                }

                public String getRedball() {
                    return redball;
                }

                public void setBlueball(String blueball) {
                    this.blueball = blueball;
                }

                public void setRedball(String redball) {
                    this.redball = redball;
                }
            }

            public static class MaxJoinMapBean {

                private String blueball;
                private String redball;

                public String getBlueball() {
                    return blueball;
                }

                public String getRedball() {
                    return redball;
                }

                public void setBlueball(String blueball) {
                    this.blueball = blueball;
                }

                public void setRedball(String redball) {
                    this.redball = redball;
                }
            }
        }

        /**
         * One chart row per issue; the ball strings are stored exactly as received, and their
         * inner format is not read here.
         */
        public static class ChartlistBean {

            private String blueball;
            private String issueNo;
            private String redball;

            public String getBlueball() {
                return blueball;
            }

            public String getIssueNo() {
                return issueNo;
            }

            public String getRedball() {
                return redball;
            }

            public void setBlueball(String blueball) {
                this.blueball = blueball;
            }

            public void setIssueNo(String issueNo) {
                this.issueNo = issueNo;
            }

            public void setRedball(String redball) {
                this.redball = redball;
            }
        }
    }
}
