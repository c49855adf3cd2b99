/*
 * Holds one user account record as eleven public String fields, covering status, error message,
 * identity, contact, score, balance and channel, so numeric values such as the balance stay as
 * text. It is Serializable, and toString prints every field in declaration order.
 */
package com.melvezo.lottery.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UseInfoBean implements Serializable {
    public String statusCode;
    public String errorMsg;
    public String userId;
    public String userKey;
    public String userName;
    public String userMobile;
    public String userScore;
    public String userBalance;//账户余额
    public String isActive;
    public String channel;
    public String channelNo;

    /**
     * Each value is wrapped in single quotes by string concatenation, so a null field prints as
     * userId='null' rather than as an empty value.
     */
    @Override
    public String toString() {
        return "UseInfoBean{" +
                "statusCode='" + statusCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", userId='" + userId + '\'' +
                ", userKey='" + userKey + '\'' +
                ", userName='" + userName + '\'' +
                ", userMobile='" + userMobile + '\'' +
                ", userScore='" + userScore + '\'' +
                ", userBalance='" + userBalance + '\'' +
                ", isActive='" + isActive + '\'' +
                ", channel='" + channel + '\'' +
                ", channelNo='" + channelNo + '\'' +
                '}';
    }
}
