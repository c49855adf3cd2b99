/*
 * Accepts only 11-digit strings that start with 1 and whose second digit is 3, 4, 5, 7 or 8; null
 * or empty input gives false.
 */
package com.melvezo.lottery.util;

import android.text.TextUtils;

/**
 * 验证手机号码
 */
public class PhoneValidator {

    public static boolean isPhoneNumber(String phone) {

        if (TextUtils.isEmpty(phone))
            return false;

        if (phone.matches("[1][34578]\\d{9}")) {
            return true;
        }
        return false;
    }
}
