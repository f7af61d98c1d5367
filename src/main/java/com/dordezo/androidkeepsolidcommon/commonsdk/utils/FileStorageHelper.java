/*
 * Reads and writes whole text files by absolute path, with JSON wrappers on top of the string
 * methods. Reading decodes UTF-8 line by line; writing goes through FileWriter, which uses the
 * platform default charset (UTF-8 on Android) and replaces any earlier content.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStorageHelper {
    private static final String LOG_TAG = FileStorageHelper.class.getSimpleName();

    /**
     * Give you JSON object from file placed on 'fullPathToFile'
     *
     * @param fullPathToFile path to file
     * @return {@link JSONObject}
     * @throws JSONException if there is not file in path or some IO exceptions happen.
     */
    public static JSONObject getJsonFromFile(String fullPathToFile) throws JSONException {
        // The file is read once for this check and again for parsing, so a missing or unreadable
        // file gives a JSONException instead of a null result.
        if (getStringFromFile(fullPathToFile) == null) {
            throw new JSONException("File content is null!");
        }
        return new JSONObject(getStringFromFile(fullPathToFile));
    }

    public static String getStringFromFile(String fullPathToFile) {
        File file = new File(fullPathToFile);
        // A missing file gives null, and so does any read failure caught below; callers must test
        // for null.
        if (!file.exists()) {
            return null;
        }

        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(input, "UTF-8");

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line endings, so each line gets "\n" back: "a\r\nb" becomes
                // "a\nb\n", with a trailing newline even if the file had none.
                sb.append(line).append("\n");
            }

            inputStreamReader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isFileExist(String fullPathToFile) {
        File file = new File(fullPathToFile);
        return file.exists();
    }

    public static void removeFile(String fullPathToFile) {
        File file = new File(fullPathToFile);
        // File.delete returns false when the file is missing, and no exception is raised either
        // way.
        if (file.delete()) {
            file.getAbsoluteFile().delete();
        }
    }

    /**
     * Save JSON object into file
     *
     * @param json             The body of future file
     * @param fullPathToSaveTo Path where should be placed the file
     * @exception IOException when error occurred
     */
    public static void saveJsonToFile(@NonNull JSONObject json, String fullPathToSaveTo)
            throws IOException {
        String content = json.toString();
        saveStringToFile(content, fullPathToSaveTo);
    }

    public static void saveStringToFile(String content, String fullPathToSaveTo)
            throws IOException {
        File file = new File(fullPathToSaveTo);

        if (!file.exists()) {
            try {
                // createNewFile throws IOException when the parent folder does not exist, and the
                // exception reaches the caller.
                file.createNewFile();
            } catch (IOException e) {
                throw e;
            }
        }

        try {
            // FileWriter without an append flag truncates the file, so the new content replaces
            // the old.
            Writer fw = new FileWriter(fullPathToSaveTo);
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            throw e;
        }
    }
}
