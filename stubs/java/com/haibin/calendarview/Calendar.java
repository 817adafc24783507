// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. Calendar: one day of a page, with its marker (scheme) and lunar text.
package com.haibin.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable {
    public int year;
    /** 1-based. */
    public int month;
    public int day;
    public boolean currentMonth;
    public boolean currentDay;
    public String lunar;
    public String scheme;
    public int schemeColor;

    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** The key of the scheme map: yyyyMMdd, e.g. 20240305. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
