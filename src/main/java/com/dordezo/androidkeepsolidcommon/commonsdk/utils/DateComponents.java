package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Splits a span of seconds into totals and remainders; the years and months depend on calendar
 * lengths starting from today.
 */
public class DateComponents {
    private static final String LOG_TAG = DateComponents.class.getSimpleName();
    private long initialTime;
    private long mSeconds;
    private int mYears = 0;
    private int mMonths = 0;
    private int mDays = 0;
    private int mHours = 0;
    private int mMinutes = 0;
    private long mMonthPart = 0;
    private long mDayPart = 0;
    private long mHourPart = 0;
    private long mMinutePart = 0;
    private long mSecondPart = 0;
    private int daysLeft;

    /**
     * @param time Time in seconds to be parsed into DateComponents object.
     */
    public DateComponents(long time) {
        this.initialTime = time;
        this.mSeconds = time;
        // Totals truncate toward zero: 90061 seconds gives 1500 minutes, 25 hours and 1 day.
        this.mMinutes = (int) (mSeconds / 60);
        this.mHours = mMinutes / 60;
        this.mDays = mHours / 24;

        Date nowDate = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);

        // daysLeft is changed by the two counters below, years first, then months; swapping them
        // would count long spans as months.
        this.daysLeft = mDays;
        this.mYears = countYearsLeftPart(nowCalendar);
        this.mMonthPart = countMonthLeftPart(nowCalendar);
        this.mMonths = mYears * 12 + (int) mMonthPart;
        this.mDayPart = daysLeft;
        // Remainders below each unit: for 90061 seconds, 1 hour, 1 minute and 1 second.
        this.mHourPart = mHours - (24 * mDays);
        this.mMinutePart = mMinutes - (60 * mHours);
        this.mSecondPart = mSeconds - (60 * mMinutes);
    }

    private int countMonthLeftPart(Calendar calendar) {
        int daysInCurMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthCounter = 0;
        // Strictly greater, so a span equal to the current month's length stays as days: 31 days
        // in a 31-day month gives 0 months and 31 days.
        while (daysLeft > daysInCurMonth) {
            daysLeft -= daysInCurMonth;
            // Steps the same calendar the year count already moved forward, so month lengths
            // follow on from the year the count reached.
            calendar.add(Calendar.MONTH, 1);
            daysInCurMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            monthCounter++;
        }
        return monthCounter;
    }

    private int countYearsLeftPart(Calendar calendar) {
        int daysInCurYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        int yearCounter = 0;
        while (daysLeft > daysInCurYear) {
            daysLeft -= daysInCurYear;
            calendar.add(Calendar.YEAR, 1);
            daysInCurYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCounter++;
        }
        return yearCounter;
    }

    /**
     * @return total days in {@link #seconds()}
     */
    public int days() {
        return mDays;
    }

    /**
     * @return part, which shows left hours between gained days and total in {@link #seconds()}
     */
    public long daysHourPart() {
        return mHourPart;
    }

    /**
     * @return part, which shows left minutes between gained hours and total in {@link #seconds()}
     */
    public long hourMinutePart() {
        return mMinutePart;
    }

    /**
     * @return total hours in {@link #seconds()}
     */
    public int hours() {
        return mHours;
    }

    /**
     * @return part, which shows left seconds between gained minutes and total in
     * {@link #seconds()}
     */
    public long minuteSecondPart() {
        return mSecondPart;
    }

    /**
     * @return total minutes in {@link #seconds()}
     */
    public int minutes() {
        return mMinutes;
    }

    /**
     * @return total months in {@link #seconds()}
     */
    public int months() {
        return mMonths;
    }

    /**
     * @return part, which shows left days between gained months and total in {@link #seconds()}
     */
    public long monthsDayPart() {
        return mDayPart;
    }

    /**
     * @return total time in seconds
     */
    public long seconds() {
        return mSeconds;
    }

    /**
     * @return part, which shows left months between gained years and total in {@link #seconds()}
     */
    public long yearMonthPart() {
        return mMonthPart;
    }

    /**
     * @return total years in {@link #seconds()}
     */
    public int years() {
        return mYears;
    }
}
