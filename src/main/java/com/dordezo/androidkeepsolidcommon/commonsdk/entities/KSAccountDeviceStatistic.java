/*
 * Turns one JSON statistic entry into a user, device and traffic record plus calendar fields
 * derived from its "yyyy-MM-dd" date. The constructor reads the date first and, when it is
 * present, hands it to initDeviceHistoryInfo, which fills the date, year, zero-based month code,
 * localized month name and day of month. If the date is absent or fails to parse, those fields
 * keep null or zero. getTrafficMB adds both traffic directions and converts the sum to megabytes.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAccountDeviceStatistic {
    private static final String LOG_TAG = "KSAccountDeviceStatistic";

    private final String username;
    private final String deviceID;
    private final long   inputTraffic;
    private final long   outputTraffic;

    private String month;
    private String day;
    private Date   date;
    private int    year;
    private int    monthCode = 0;


    public KSAccountDeviceStatistic(JSONObject statisticJSON) throws JSONException {

        // isNull is true both for a missing key and for a JSON null, so either case yields null or
        // zero below.
        username = !statisticJSON.isNull("username") ? statisticJSON.getString("username") : null;
        deviceID = !statisticJSON.isNull("deviceid") ? statisticJSON.getString("deviceid").toUpperCase() : null;
        String historyDate = !statisticJSON.isNull("vpn_date") ? statisticJSON.getString("vpn_date") : null;

        if (historyDate != null) {
            initDeviceHistoryInfo(historyDate);
        }

        inputTraffic = !statisticJSON.isNull("acctinputoctets") ? statisticJSON.getLong("acctinputoctets") : 0;
        outputTraffic = !statisticJSON.isNull("acctoutputoctets") ? statisticJSON.getLong("acctoutputoctets") : 0;
    }

    private void initDeviceHistoryInfo(String strDate) {
        // The input is parsed with a fixed US locale, while the month name below uses the device's
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            date = dateFormat.parse(strDate);

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH is zero-based, so a date in March gives monthCode 2.
            monthCode = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);

            dateFormat = new SimpleDateFormat("LLLL", Locale.getDefault());
            month = dateFormat.format(date).toUpperCase();

            dateFormat = new SimpleDateFormat("dd");
            day = dateFormat.format(date).toUpperCase();
            // Strips the leading zero of days 01 to 09, turning "07" into "7"; days 10 to 31 never
            // start with '0' and are left as they are.
            if (day.charAt(0) == '0') {
                day = day.replace("0", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getDate() { return date; }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDay() {return day;}

    public long getInputTraffic() {
        return inputTraffic;
    }

    public String getMonth() {return month;}

    public int getMonthCode() {
        return monthCode;
    }

    public long getOutputTraffic() {
        return outputTraffic;
    }

    public float getTrafficMB() {
        // Divides by 1024 twice, so 1048576 input bytes plus 1048576 output bytes gives 2.0.
        return ((inputTraffic + outputTraffic) / 1024f) / 1024f;
    }

    public String getUsername() {
        return username;
    }

    public int getYear() {
        return year;
    }

    //region SETTERS

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    //endregion
}
