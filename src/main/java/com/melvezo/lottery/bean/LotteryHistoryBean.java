/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.melvezo.lottery.bean;

public class LotteryHistoryBean {
}
