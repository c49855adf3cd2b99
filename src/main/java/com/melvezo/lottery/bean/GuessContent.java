/*
 * Declares an empty type with no fields or methods, so its instances hold no data.
 */
package com.melvezo.lottery.bean;

public class GuessContent {

}
