/*
 * Flat public-field holder for one detail record; counts and amounts such as buyVolume or
 * totalAmount are ints, while most others, including bonus and isEnd, are strings kept without
 * conversion.
 */
package com.melvezo.lottery.bean;

public class ColorDetailTwoBean {

    public String projectState;
    public String title;
    public String oneAmount;
    public String isEnd;
    public String createUser;
    public String createDate;
    public int commPercent;
    public int buyVolume;
    public int totalBouns;
    public int totalCount;
    public String openState;
    public String createUserWinCount;
    public String projectType;
    public String stopStatus;
    public int totalAmount;
    public String lotteryNo;
    public String isfullMember;
    public String bonus;
    public String detail;
    public String openNumber;
    public String errorMsg;
    public String deadline;
    public String createUserWinAmount;
    public String lotteryTime;
    public int past;
    public int lotteryType;
    /**
     * The only Object-typed field, so its runtime type must be checked before use.
     */
    public Object projectDesc;
    public String issueNo;
    public int statusCode;
    public int isWithdraw;
    public String isBuy;
    public int holdVolume;
    public int userBuyVolume;
    public int witdraw;

}
