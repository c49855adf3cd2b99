/*
 * Wraps a response of an error message, a status code and a list of entries, each entry carrying
 * its own list of config rows. Values go in through setters and come out through getters
 * unchanged, and both lists are stored by reference rather than copied. Nothing ties
 * currentIssueNo to issueNo or checks the config rows against any entry field.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class ConfigKaiJiangVo {

    private String errorMsg;
    /**
     * A String here, as is every field of the nested types, so numbers such as amounts must be
     * parsed by the reader.
     */
    private String statusCode;
    private List<DataBean> data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The list is kept as given: a null list leaves getData returning null, and an empty one
     * returns that same empty list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry; each amount, date and number is text, and its config rows are held in a list of
     * the nested ConfigBean type.
     */
    public static class DataBean {

        private String lotteryId;
        private String issueNo;
        private String openfarm;
        private String totalfarm;
        private String openDate;
        private String betAmount;
        private String currentIssueNo;
        private String addBetAmount;
        private String currentEndTime;
        private String bonuspoolAmount;
        private String winNumber;
        /**
         * Stored by reference through setConfig, so adding to that list afterwards changes what
         * getConfig returns.
         */
        private List<ConfigBean> config;

        public String getLotteryId() {
            return lotteryId;
        }

        public String getIssueNo() {
            return issueNo;
        }

        public String getOpenfarm() {
            return openfarm;
        }

        public String getTotalfarm() {
            return totalfarm;
        }

        public String getOpenDate() {
            return openDate;
        }

        public String getBetAmount() {
            return betAmount;
        }

        public String getCurrentIssueNo() {
            return currentIssueNo;
        }

        public String getAddBetAmount() {
            return addBetAmount;
        }

        public String getCurrentEndTime() {
            return currentEndTime;
        }

        public String getBonuspoolAmount() {
            return bonuspoolAmount;
        }

        public String getWinNumber() {
            return winNumber;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public void setLotteryId(String lotteryId) {
            this.lotteryId = lotteryId;
        }

        public void setIssueNo(String issueNo) {
            this.issueNo = issueNo;
        }

        public void setOpenfarm(String openfarm) {
            this.openfarm = openfarm;
        }

        public void setTotalfarm(String totalfarm) {
            this.totalfarm = totalfarm;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public void setBetAmount(String betAmount) {
            this.betAmount = betAmount;
        }

        public void setCurrentIssueNo(String currentIssueNo) {
            this.currentIssueNo = currentIssueNo;
        }

        public void setAddBetAmount(String addBetAmount) {
            this.addBetAmount = addBetAmount;
        }

        public void setCurrentEndTime(String currentEndTime) {
            this.currentEndTime = currentEndTime;
        }

        public void setBonuspoolAmount(String bonuspoolAmount) {
            this.bonuspoolAmount = bonuspoolAmount;
        }

        public void setWinNumber(String winNumber) {
            this.winNumber = winNumber;
        }

        public void setConfig(List<ConfigBean> config) {
            this.config = config;
        }

        /**
         * One config row of five strings; level and levelName are separate fields, so nothing
         * keeps them consistent with each other.
         */
        public static class ConfigBean {

            private String count;
            private String address;
            private String bonus;
            private String level;
            private String levelName;

            public String getCount() {
                return count;
            }

            public String getAddress() {
                return address;
            }

            public String getBonus() {
                return bonus;
            }

            public String getLevel() {
                return level;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }
    }
}
