/*
 * Builds a bet submission record. The constructor takes the issue number, content, lottery type,
 * bet count, total amount and user identity, and puts fixed string defaults in the other fields.
 * setDetail turns bets and issueNo into a one-element JSON array string, so it must run after both
 * are final; getDetail returns null until it does. Every value is a String except isAuto, and no
 * setter checks its input.
 */
package com.melvezo.lottery.bean;

public class PreLottery {

    private String content;
    private String issueNo;
    private String lotteryType;
    private String bets;
    private String totalAmount;
    private String loginName;
    private String userId;
    private String userName;
    private String userKey;
    private String betType;
    private String playType;
    private String totalIssue;
    private String totalBet;
    private String stopBetting;
    private String addtionSupper;
    private String btzh;
    private String stopCondition;
    private String projectDesc;
    private String projectType;
    private String projectHold;
    private String projectOpenState;
    private String projectBuy;
    private String projectCount;
    private String projectCommissions;
    private String shopkeeperId;
    private int isAuto;
    private String channelNo;
    private String platform;
    /**
     * Holds JSON text built by hand in setDetail, not an object. It is not rebuilt when setBets or
     * setIssueNo change the values it was built from, so setDetail has to be called again after
     * such a change.
     */
    private String detail;//json

    /**
     * The parameter order (issueNo before content, and userKey before userId and userName) differs
     * from the field order. All nine parameters are Strings, so a swapped argument still compiles
     * and lands silently in the wrong field. Every field except detail gets a value here.
     */
    public PreLottery(String issueNo, String content, String lotteryType, String bets, String totalAmount, String loginName, String userKey, String userId, String userName) {
        this.issueNo = issueNo;
        this.content = content;
        this.lotteryType = lotteryType;
        this.bets = bets;
        this.totalAmount = totalAmount;
        this.loginName = loginName;
        this.userKey = userKey;
        this.userId = userId;
        this.userName = userName;
        // These nineteen defaults are string codes, apart from isAuto, which is the int 0. Each
        // can be replaced afterwards through its setter.
        this.betType = "02";
        this.playType = "2";
        this.totalIssue = "1";
        this.totalBet = "1";
        this.stopBetting = "1";
        this.addtionSupper = "0";
        this.btzh = "0";
        this.stopCondition = "0";
        this.projectDesc = "";
        this.projectType = "0";
        this.projectHold = "0";
        this.projectOpenState = "2";
        this.projectBuy = "1";
        this.projectCount = "1";
        this.projectCommissions = "5";
        this.shopkeeperId = "0";
        this.isAuto = 0;
        this.channelNo = "H5";
        this.platform = "210";
    }

    /**
     * Integer.valueOf parses bets, so a null, blank or non-digit value throws
     * NumberFormatException. The amount is bets times two in int arithmetic: bets "3" gives
     * [{"amount":"6","muls":"1","bets":"3","issueNo":"..."}]. Bets of 1073741824 or more overflow
     * and yield a negative amount. Values are inserted without escaping, so issueNo and bets must
     * not contain quotes or backslashes if the text is to stay valid JSON. The computed amount is
     * never compared with totalAmount.
     */
    public void setDetail() {
        this.detail = "[{\"amount\":\"" + Integer.valueOf(bets) * 2 + "\",\"muls\":\"1\",\"bets\":" + "\"" + bets + "\",\"issueNo\":" + "\"" + issueNo + "\"}]";
    }


    public String getContent() {
        return content;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public String getBets() {
        return bets;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getBetType() {
        return betType;
    }

    public String getPlayType() {
        return playType;
    }

    public String getTotalIssue() {
        return totalIssue;
    }

    public String getTotalBet() {
        return totalBet;
    }

    public String getStopBetting() {
        return stopBetting;
    }

    public String getAddtionSupper() {
        return addtionSupper;
    }

    public String getBtzh() {
        return btzh;
    }

    public String getStopCondition() {
        return stopCondition;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getProjectHold() {
        return projectHold;
    }

    public String getProjectOpenState() {
        return projectOpenState;
    }

    public String getProjectBuy() {
        return projectBuy;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public String getProjectCommissions() {
        return projectCommissions;
    }

    public String getShopkeeperId() {
        return shopkeeperId;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDetail() {
        return detail;
    }

    public void setAddtionSupper(String addtionSupper) {
        this.addtionSupper = addtionSupper;
    }

    public void setBetType(String betType) {
        this.betType = betType;
    }

    public void setBets(String bets) {
        this.bets = bets;
    }

    public void setBtzh(String btzh) {
        this.btzh = btzh;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setProjectBuy(String projectBuy) {
        this.projectBuy = projectBuy;
    }

    public void setProjectCommissions(String projectCommissions) {
        this.projectCommissions = projectCommissions;
    }

    public void setProjectCount(String projectCount) {
        this.projectCount = projectCount;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public void setProjectHold(String projectHold) {
        this.projectHold = projectHold;
    }

    public void setProjectOpenState(String projectOpenState) {
        this.projectOpenState = projectOpenState;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setShopkeeperId(String shopkeeperId) {
        this.shopkeeperId = shopkeeperId;
    }

    public void setStopBetting(String stopBetting) {
        this.stopBetting = stopBetting;
    }

    public void setStopCondition(String stopCondition) {
        this.stopCondition = stopCondition;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalBet(String totalBet) {
        this.totalBet = totalBet;
    }

    public void setTotalIssue(String totalIssue) {
        this.totalIssue = totalIssue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
