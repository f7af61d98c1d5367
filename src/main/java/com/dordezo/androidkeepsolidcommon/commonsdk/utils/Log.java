/*
 * Provides static logging entry points named after the Android log levels, plus private helpers
 * that append timestamped lines to text files in a folder on external storage. The six level
 * methods have empty bodies, so calls to them, including those from logException, produce no
 * output and write nothing. saveLogFile picks one of two layouts by LOG_MULTIPLE_FILES: a single
 * daily file in the log folder, or one daily file in a subfolder per tag. writeToFile appends each
 * line to the chosen file.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

    /**
     * These are compile-time constants: isEnabled reports LOG_ENABLED, and LOG_MULTIPLE_FILES
     * fixes which branch saveLogFile takes.
     */
    public static final boolean LOG_ENABLED = true;
    public static final boolean LOG_TO_FILE_ENABLED = false;
    public static final boolean LOG_MULTIPLE_FILES = false;

    private static final String LOG_FOLDER_NAME = "VPNULogs";
    private static final String LOG_TYPE_V = "V";
    private static final String LOG_TYPE_D = "D";
    private static final String LOG_TYPE_W = "W";
    private static final String LOG_TYPE_I = "I";
    private static final String LOG_TYPE_E = "E";
    private static final String LOG_TYPE_WTF = "WTF";

    /**
     * Set by each saveLogFile call before either writer helper runs, because both resolve their
     * files against it.
     */
    private static File logFolder;

    public static void v(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void wtf(String tag, String message) {
    }

    private static void saveLogFile(String tag, String message, String logType) {
        File sdCard = Environment.getExternalStorageDirectory();

        logFolder = new File(sdCard, LOG_FOLDER_NAME + "/");

        // mkdir creates only the last directory level, so this relies on the external storage root
        // already existing. A failed mkdir is ignored, and the later file write reports the error.
        if (!logFolder.exists()) {
            logFolder.mkdir();
        }

        Date date = new Date();
        @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("MM.dd HH:mm:ss.SSS");
        @SuppressLint("SimpleDateFormat") DateFormat fileSdf = new SimpleDateFormat("dd_MM_yyyy");
        String dateTimeOfLog = sdf.format(date);
        // The file name changes with the day through the day_month_year pattern, so each day's
        // lines go to a new file.
        String fileName = fileSdf.format(date);
        // Each line is the time, the level in brackets, a slash, the tag, a colon and the message.
        // For example, level D, tag Net and message ok give "<time> [D]/Net: ok".
        String textToWrite = dateTimeOfLog + " [" + logType + "]/" + tag + ": " + message;
        if (LOG_MULTIPLE_FILES) {
            writeToSeparatedFiles(fileName, textToWrite, tag);
        } else {
            writeToOneFile(textToWrite, fileName);
        }
    }

    private static void writeToOneFile(String textToWrite, String fileName) {
        File logFile = new File(logFolder, "log_" + fileName + ".txt");
        writeToFile(logFile, textToWrite);
    }

    private static void writeToSeparatedFiles(String fileName, String textToWrite, String tag) {
        // Each tag gets its own subfolder, holding one file per day.
        File classFolder = new File(logFolder, tag + "/");
        if (!classFolder.exists()) {
            classFolder.mkdir();
        }

        File logFile = new File(classFolder, "log_" + fileName + ".txt");
        writeToFile(logFile, textToWrite);
    }

    private static void writeToFile(File logFile, String textToWrite) {
        // A creation failure is only printed; the append stream below then tries to open the file
        // on its own.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            FileOutputStream fos = new FileOutputStream(logFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(textToWrite);
            bw.newLine();

            // Closing the BufferedWriter first flushes the buffered line into the file.
            bw.close();
            osw.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void logException(String tag, Exception ex) {
        ex.printStackTrace();
        // A null or empty message goes to d and any other message goes to v; both of those methods
        // have empty bodies.
        if (ex.getMessage() == null || ex.getMessage().isEmpty()) {
            d(tag, ex.getMessage());
        } else {
            v(tag, ex.getMessage());
        }
    }

    public static boolean isEnabled() {
        // Always true, because LOG_ENABLED is a constant.
        return LOG_ENABLED;
    }
}
