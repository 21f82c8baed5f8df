// Stand-in for haibin CalendarView's com.haibin.calendarview.Calendar: one day (month 1-12) of
// the calendar, with the "scheme" mark a day carries when setSchemeDate names it.
package com.haibin.calendarview;

public class Calendar implements Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private boolean scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** true when the day is marked (it is in the map given to CalendarView.setSchemeDate). */
    public boolean hasScheme() {
        return scheme;
    }

    void setScheme(boolean scheme) {
        this.scheme = scheme;
    }

    @Override
    public int compareTo(Calendar o) {
        return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    /** "yyyyMMdd", the key setSchemeDate's map uses. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
