/*
 * Describes one bet order: who places it, the lottery and issue, the bet content and counts, and a
 * list of OrderItemsBean entries each pairing an issue number with a muls count. The only
 * constructor takes all twelve values, so no empty instance can be made; setters then allow any
 * field to change. Values are stored as passed, with no checks.
 */
package com.melvezo.lottery.bean;

import java.util.List;

public class NewLotteryBean {
    private String userId;
    private String lotteryId;
    private String issueNo;
    private String content;
    private int betNum;
    /**
     * Nothing here derives ordMoney from betNum and multiple; callers supply all three and must
     * keep them consistent.
     */
    private int ordMoney;
    private int multiple;
    /**
     * betType and addtoflag are Strings; this class does not limit them to any set of values.
     */
    private String betType;
    private String addtoflag;
    private List<OrderItemsBean> orderItems;
    private String channel;
    private String channelNO;

    /**
     * Parameters are assigned in declaration order; swapping two adjacent String arguments such as
     * issueNo and content still compiles, so callers must keep this order.
     */
    public NewLotteryBean(String userId,String lotteryId,String issueNo,String content,int betNum,int ordMoney,int multiple,String betType,String addtoflag,List<OrderItemsBean> orderItems,String channel,String channelNO){
        this.userId=userId;
        this.lotteryId=lotteryId;
        this.issueNo=issueNo;
        this.content=content;
        this.betNum=betNum;
        this.ordMoney=ordMoney;
        this.multiple=multiple;
        this.betType=betType;
        this.addtoflag=addtoflag;
        // Stores the caller's list reference, so later changes to that list show up in this bean.
        this.orderItems=orderItems;
        this.channel=channel;
        this.channelNO=channelNO;
    }

    public String getAddtoflag() {
        return addtoflag;
    }

    public int getBetNum() {
        return betNum;
    }

    public String getBetType() {
        return betType;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelNO() {
        return channelNO;
    }

    public String getContent() {
        return content;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getOrdMoney() {
        return ordMoney;
    }

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddtoflag(String addtoflag) {
        this.addtoflag = addtoflag;
    }

    public void setBetNum(int betNum) {
        this.betNum = betNum;
    }

    public void setBetType(String betType) {
        this.betType = betType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelNO(String channelNO) {
        this.channelNO = channelNO;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setOrdMoney(int ordMoney) {
        this.ordMoney = ordMoney;
    }

    public void setOrderItems(List<OrderItemsBean> orderItems) {
        this.orderItems = orderItems;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists every field except channel and channelNO, so those two never appear in the printed
     * text.
     */
    @Override
    public String toString() {
        return "NewLotteryBean{" +
                "userId='" + userId + '\'' +
                ", lotteryId='" + lotteryId + '\'' +
                ", issueNo='" + issueNo + '\'' +
                ", content='" + content + '\'' +
                ", betNum=" + betNum +
                ", ordMoney=" + ordMoney +
                ", multiple=" + multiple +
                ", betType='" + betType + '\'' +
                ", addtoflag='" + addtoflag + '\'' +
                ", orderItems=" + orderItems +
                '}';
    }

    /**
     * Static nested class filled only through setters, since it has no constructor taking values;
     * muls reads 0 until set.
     */
    public static class OrderItemsBean {

        private String issueNo;
        private int muls;

        public String getIssueNo() {
            return issueNo;
        }

        public int getMuls() {
            return muls;
        }

        public void setIssueNo(String issueNo) {
            this.issueNo = issueNo;
        }

        public void setMuls(int muls) {
            this.muls = muls;
        }
    }
}
