/*
 * Small helpers for checking a phone number, rounding a float and printing a float without
 * trailing zeros.
 */
package com.dalrolix.furong.common.util2;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class FormatUtils {

    /**
     * Anchored match: exactly 11 digits, the first being 1 and the second 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号: 1开头的11位数字
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static int toInt(float value) {
        // Rounds half up, so 2.5f gives 3 and -2.5f gives -2.
        return Math.round(value);
    }

    /**
     * 去掉小数末尾的0, 如 2.50 -> 2.5, 3.0 -> 3
     */
    public static String trimTrailingZeros(float value) {
        // Going through String.valueOf uses the float's short decimal form rather than its exact
        // binary value.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
