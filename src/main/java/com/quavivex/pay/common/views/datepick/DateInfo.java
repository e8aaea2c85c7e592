/*
 * Holds one pickable day: its key, display label, request parameter, epoch milliseconds and the
 * key as an int. Ordering compares only dateInt, while equality and hashing use only dateKey.
 */
package com.quavivex.pay.common.views.datepick;

import java.util.Objects;

public class DateInfo implements Comparable<DateInfo> {
    public String dateKey;
    public String dateAlias;
    public String dateParams;
    public long dateTime;
    public int dateInt;

    @Override
    public int compareTo(DateInfo another) {
        return dateInt == another.dateInt ? 0 : dateInt > another.dateInt ? 1 : -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DateInfo.class != o.getClass()) return false;
        DateInfo dateInfo = (DateInfo) o;
        // Throws NullPointerException if this instance's dateKey was never set.
        return dateKey.equals(dateInfo.dateKey);
    }


    @Override
    public int hashCode() {
        return Objects.hash(dateKey);
    }


    @Override
    public String toString() {
        return "DateInfo{" + "dateKey='" + dateKey + '\'' + ", dateAlias='" + dateAlias + '\'' + ", dateParams='" + dateParams + '\'' + ", dateTime=" + dateTime + '}';
    }
}
