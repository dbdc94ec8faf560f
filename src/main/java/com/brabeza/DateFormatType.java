/*
 * Lists the date formats a schedule document can store, and says for each which part of a numeric
 * date leads and which separator it uses. Only YYYY_MM_DD is ISO with dashes.
 */
package com.brabeza;

import java.util.Locale;

/**
 * The date formats a schedule document can name.
 */
public enum DateFormatType {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
    EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
    DD_MM_YYYY, YYYY_MM_DD;

    /**
     * Which part of a numeric date comes first.
     */
    public enum Order {
        DATE_TIME_FORMAT_AMERICAN, DATE_TIME_FORMAT_ISO, DATE_TIME_FORMAT_EUROPEAN
    }

    /**
     * The value is the ordinal, so reordering the constants changes every stored value.
     */
    public int getValue() {
        return ordinal();
    }

    public Order getFormatFirst() {
        if (this == YYYY_MM_DD) {
            return Order.DATE_TIME_FORMAT_ISO;
        }
        // Any other format follows the default locale's country: the US country gives American
        // order, any other gives European.
        return Locale.US.getCountry().equals(Locale.getDefault().getCountry())
                ? Order.DATE_TIME_FORMAT_AMERICAN : Order.DATE_TIME_FORMAT_EUROPEAN;
    }

    public String getDateSeparator() {
        return this == YYYY_MM_DD ? "-" : "/";
    }
}
