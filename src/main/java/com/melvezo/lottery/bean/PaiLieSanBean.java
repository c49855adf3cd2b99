/*
 * Models a status code and a list of DatasBean blocks, each block pairing an OmitlistBean summary
 * with a list of ChartlistBean rows. The summary holds three separate objects, each splitting its
 * value into hundreds, tens and units strings; every chart row carries an issue number with the
 * same three positions. All types only store and return what their setters are given.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class PaiLieSanBean {

    private String statusCode;
    /**
     * Starts null until setDatas runs; getDatas returns the stored list itself.
     */
    private List<DatasBean> datas;


    public String getStatusCode() {
        return statusCode;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static nested types throughout, so every level can be built on its own without an enclosing
     * instance.
     */
    public static class DatasBean {

        private OmitlistBean omitlist;
        /**
         * Each ChartlistBean row stands alone; rows keep whatever order the list was filled in.
         */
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
         * Its three members are separate classes with identical fields, so a CountMapBean cannot
         * be assigned where a MaxJoinMapBean or AvgElMapBean is expected, and code filling them
         * must be written three times.
         */
        public static class OmitlistBean {

            private CountMapBean countMap;
            private MaxJoinMapBean maxJoinMap;
            private AvgElMapBean avgElMap;

            public CountMapBean getCountMap() {
                return countMap;
            }

            public MaxJoinMapBean getMaxJoinMap() {
                return maxJoinMap;
            }

            public AvgElMapBean getAvgElMap() {
                return avgElMap;
            }

            public void setCountMap(CountMapBean countMap) {
                this.countMap = countMap;
            }

            public void setMaxJoinMap(MaxJoinMapBean maxJoinMap) {
                this.maxJoinMap = maxJoinMap;
            }

            public void setAvgElMap(AvgElMapBean avgElMap) {
                this.avgElMap = avgElMap;
            }

            /**
             * Position values are Strings, not numbers; a caller comparing or averaging them must
             * parse first, and an unset position is null.
             */
            public static class CountMapBean {

                private String tens;
                private String units;
                private String hundreds;

                public String getTens() {
                    return tens;
                }

                public String getUnits() {
                    return units;
                }

                public String getHundreds() {
                    return hundreds;
                }

                public void setTens(String tens) {
                    this.tens = tens;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public void setHundreds(String hundreds) {
                    this.hundreds = hundreds;
                }
            }

            /**
             * Same three String positions as CountMapBean, kept as a distinct type.
             */
            public static class MaxJoinMapBean {

                private String tens;
                private String units;
                private String hundreds;

                public String getTens() {
                    return tens;
                }

                public String getUnits() {
                    return units;
                }

                public String getHundreds() {
                    return hundreds;
                }

                public void setTens(String tens) {
                    this.tens = tens;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public void setHundreds(String hundreds) {
                    this.hundreds = hundreds;
                }
            }

            /**
             * Third copy of the same three-position layout; changing the field set means editing
             * all three classes alike.
             */
            public static class AvgElMapBean {

                private String tens;
                private String units;
                private String hundreds;

                public String getTens() {
                    return tens;
                }

                public String getUnits() {
                    return units;
                }

                public String getHundreds() {
                    return hundreds;
                }

                public void setTens(String tens) {
                    this.tens = tens;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public void setHundreds(String hundreds) {
                    this.hundreds = hundreds;
                }
            }
        }

        /**
         * One row per issue, with the issue number and three position fields; e.g. a three-digit
         * value 123 split across them would give hundreds "1", tens "2", units "3", though this
         * class does no splitting itself.
         */
        public static class ChartlistBean {

            /**
             * issueNo is a String, so rows sorted by it order textually.
             */
            private String issueNo;
            private String hundreds;
            private String tens;
            private String units;

            public String getIssueNo() {
                return issueNo;
            }

            public String getHundreds() {
                return hundreds;
            }

            public String getTens() {
                return tens;
            }

            public String getUnits() {
                return units;
            }

            public void setIssueNo(String issueNo) {
                this.issueNo = issueNo;
            }

            public void setHundreds(String hundreds) {
                this.hundreds = hundreds;
            }

            public void setTens(String tens) {
                this.tens = tens;
            }

            public void setUnits(String units) {
                this.units = units;
            }
        }
    }
}
