/*
 * Converts prices that the server gives in cents into display text.
 */
package com.renvoro.buy.utils;

import java.math.BigDecimal;

/**
 * Turns the server's prices into the text shown.
 */
public class PriceUtils {

    /**
     * A price in cents as plain text in the main unit without trailing zeros: 1990 gives "19.9",
     * 0 gives "0".
     */
    public static String getRealPrice(int priceSale) {
        // Scale 2 makes 1990 read as 19.90, and stripping gives 19.9. toPlainString keeps 1000 as
        // "10" instead of 1E+1.
        return BigDecimal.valueOf(priceSale, 2).stripTrailingZeros().toPlainString();
    }
}
