/*
 * Stores SDK settings in one of two places: the shared preferences file named by
 * SHARED_PREFERENCES_NAME, opened with MODE_MULTI_PROCESS, or, for the *MultiProcess methods, one
 * file per key in the app's files directory. Every read, write and clear passes the key name
 * through encrypt, directly or through a delegate. String and JSON values also go through encrypt
 * on save and decrypt on load, while boolean, int, long and string-set values are stored as given.
 * The instance from getInstance needs init(Context) before any other call, because these paths use
 * the stored context or the directory that init sets. Preference writes go through commit, and
 * setMode chooses whether commit blocks.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption.EncryptionManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSPreferencesManager {
    private static final String SHARED_PREFERENCES_NAME = "sdkinfo";
    private static final String LOG_TAG = "KSPreferencesManager";
    public static final String LAST_GUEST_LOGIN_PREF = "LAST_GUEST_LOGIN_PREF";
    public static final String SALT = "SDK_SALT";
    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from building
     * separate instances.
     */
    private static KSPreferencesManager instance;
    /**
     * Null until init, and every SharedPreferences access calls getApplicationContext on it, so
     * any call before init throws NullPointerException.
     */
    private Context context = null;
    /**
     * Absolute path of the app's internal files directory, set by init; each file-backed key
     * becomes a file directly inside it.
     */
    private String multiProcessOptionsDirectory;
    /**
     * When null, encrypt and decrypt return their input unchanged, so keys and values are stored
     * exactly as passed in.
     */
    private EncryptionManager encryptionManager;
    /**
     * Defaults to SYNC, so each write finishes before the call returns unless setMode switches to
     * ASYNC.
     */
    private CommitMode mode = CommitMode.SYNC;

    private KSPreferencesManager() {

    }

    /**
     * The instance is created on the first call, and init must still be called on it before use.
     */
    public static synchronized KSPreferencesManager getInstance() {
        if (instance == null) {
            instance = new KSPreferencesManager();
        }
        return instance;
    }

    /**
     * Keeps the given context itself rather than its application context, because the methods
     * below call getApplicationContext at each use. Calling init again replaces both the context
     * and the directory.
     */
    public void init(Context context) {
        this.context = context;
        this.multiProcessOptionsDirectory = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Save preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @param val  string
     */
    public void savePreference(final String name, final String val) {
        Log.d(LOG_TAG, "savePreference " + name + " = " + val);
        // The key is encrypted as well as the value, so a later getPreference finds the entry only
        // if encrypt turns the same name into the same text each time.
        String encryptedName = encrypt(name);
        String encryptedValue = encrypt(val);

        // MODE_MULTI_PROCESS makes the framework re-check the file for changes made by other
        // processes. Every preference method here uses the same file name and mode, so they all
        // share one store.
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(encryptedName, encryptedValue);
        // Whether this write blocks depends on the current CommitMode.
        commit(editor);
    }

    /**
     * Save preference to a file
     *
     * @param name string
     * @param val  string
     */
    public void savePreferenceMultiProcess(final String name, final String val) {
        Log.d(LOG_TAG, "savePreferenceMultiProcess " + name + " = " + val);
        String encryptedName = encrypt(name);
        String encryptedValue = encrypt(val);
        // The encrypted pair goes to a file named by the encrypted key, not to SharedPreferences.
        // The two stores never see each other's entries, so getPreference cannot read a value
        // written here.
        this.saveFilePreference(encryptedName, encryptedValue);
    }

    /**
     * Save preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @param val  boolean
     */
    public void saveBooleanPreference(final String name, final boolean val) {
        Log.d(LOG_TAG, "savePreference " + name + " = " + val);
        String encryptedName = encrypt(name);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        // Only the key is encrypted; the boolean itself is stored as is.
        editor.putBoolean(encryptedName, val);
        commit(editor);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference string
     */
    public String getPreference(final String name) {
        // With a null default, a missing key yields null.
        return getPreference(name, null);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference string
     */
    public String getPreference(final String name, String defValue) {
        String encryptedName = encrypt(name);
        // A missing key returns defValue, which also passes through decrypt. A null default stays
        // null, because decrypt returns null for null.
        String preference = decrypt(context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getString(encryptedName, defValue));
        Log.d(LOG_TAG, "getPreference " + name + "\n" + preference);
        return preference;
    }

    /**
     * Get preference from a file
     *
     * @param name string
     * @return preference string
     */
    public String getPreferenceMultiProcess(final String name) {
        String encryptedName = encrypt(name);
        // decrypt passes a null file result through as null, so a missing value reaches the caller
        // as null.
        String preference = decrypt(getFilePreference(encryptedName));
        Log.d(LOG_TAG, "getPreferenceMultiProcess " + name + "\n" + preference);
        return preference;
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference boolean
     */
    public boolean getBooleanPreference(final String name) {
        // A missing key reads as false.
        return getBooleanPreference(name, false);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference boolean
     */
    public boolean getBooleanPreference(final String name, boolean defaultValue) {
        Log.d(LOG_TAG, "getPreference " + name);
        String encryptedName = encrypt(name);
        // If the same encrypted key holds a value of another type, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getBoolean(encryptedName, defaultValue);
    }

    /**
     * Save preference marked as MODE_MULTI_PROCESS
     *
     * @param name   string
     * @param object JSONObject
     */
    public void saveJSONPreference(final String name, final JSONObject object) {
        // object must be non-null, because its toString is called for this log line before
        // anything is stored.
        Log.d(LOG_TAG, "savePreference " + name + " = " + object.toString());
        String encryptedName = encrypt(name);
        // The whole JSON text is encrypted as one string value; getJSONPreference reverses this by
        // decrypting first and then parsing.
        String encryptedSerializedObject = encrypt(object.toString());

        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(encryptedName, encryptedSerializedObject);
        commit(editor);
    }

    /**
     * Save preference to a file
     *
     * @param name   string
     * @param object JSONObject
     */
    public void saveJSONPreferenceMultiProcess(final String name, final JSONObject object) {
        Log.d(LOG_TAG, "saveJSONPreferenceMultiProcess " + name + " = " + object.toString());
        String encryptedName = encrypt(name);
        String encryptedSerializedObject = encrypt(object.toString());
        this.saveFilePreference(encryptedName, encryptedSerializedObject);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference JSONObject
     */
    public JSONObject getJSONPreference(final String name) {
        Log.d(LOG_TAG, "getPreference " + name);
        String encryptedName = encrypt(name);
        String decryptedSerializedObject = decrypt(context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getString(encryptedName, null));

        // Empty or missing text yields null without parsing. Text that fails to parse is logged
        // and also yields null, so callers cannot tell the two cases apart.
        if (!TextUtils.isEmpty(decryptedSerializedObject)) {
            JSONObject deserializedObject = null;
            try {
                deserializedObject = new JSONObject(decryptedSerializedObject);
            } catch (JSONException e) {
                Log.d(LOG_TAG, "Can not get JSON preference! " + encryptedName + ", " + e.getMessage());
                e.printStackTrace();
            }
            return deserializedObject;
        } else {
            return null;
        }
    }

    /**
     * Get preference from a file
     *
     * @param name string
     * @return preference JSONObject
     */
    public JSONObject getJSONPreferenceMultiProcess(final String name) {
        String encryptedName = encrypt(name);
        // Follows the same null rules as getJSONPreference, but the text comes from the per-key
        // file.
        String decryptedSerializedObject = decrypt(getFilePreference(encryptedName));
        Log.d(LOG_TAG, "getJSONPreferenceMultiProcess " + encryptedName + " = " + decryptedSerializedObject);
        if (!TextUtils.isEmpty(decryptedSerializedObject)) {
            JSONObject deserializedObject = null;
            try {
                deserializedObject = new JSONObject(decryptedSerializedObject);
            } catch (JSONException e) {
                Log.d(LOG_TAG, "Can not get JSON Multi process preference! " + encryptedName + ", \n" + e.getMessage());
                e.printStackTrace();
            }
            return deserializedObject;
        } else {
            return null;
        }
    }

    /**
     * Save preference marked as MODE_MULTI_PROCESS
     *
     * @param name   string
     * @param values Set<String>
     */
    public void saveStringSetPreference(final String name, final Set<String> values) {
        // values must be non-null because of this log line. The set is stored unencrypted under
        // the encrypted key.
        Log.d(LOG_TAG, "savePreference " + name + " = " + values.toString());
        String encryptedName = encrypt(name);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(encryptedName, values);
        commit(editor);
    }

    /**
     * Save preference to a file
     *
     * @param name   string
     * @param values Set<String>
     */
    public void saveStringSetPreferenceMultiProcess(final String name, final Set<String> values) {
        // The set is wrapped in an object with one member named by the plain key. For example,
        // name "tags" with {"a","b"} becomes {"tags":["a","b"]}, with element order following the
        // set's iteration. That object is then saved as JSON through the file path.
        JSONArray jsonStringValues = new JSONArray(values);
        try {
            // JSONObject.put throws JSONException for a null name; that case is only printed, and
            // nothing is saved.
            JSONObject jsonWrapper = new JSONObject().put(name, jsonStringValues);
            this.saveJSONPreferenceMultiProcess(name, jsonWrapper);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return preference Set<String>
     */
    public Set<String> getStringSetPreference(final String name) {
        Log.d(LOG_TAG, "getPreference " + name);
        String encryptedName = encrypt(name);
        // Returns null when the key is missing.
        return context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getStringSet(encryptedName, null);
    }

    /**
     * Get preference from a file
     *
     * @param name string
     * @return preference Set<String>
     */
    public Set<String> getStringSetPreferenceMultiProcess(final String name) {
        // Reads the wrapper object written by saveStringSetPreferenceMultiProcess and looks up the
        // array under the same plain name.
        JSONObject decodedMultiProcessValue = this.getJSONPreferenceMultiProcess(name);
        JSONArray decodedValueList = null;
        if (decodedMultiProcessValue != null) {
            // optJSONArray returns null when the member is absent or is not an array, and that
            // makes the method's result null.
            decodedValueList = decodedMultiProcessValue.optJSONArray(name);
        }
        HashSet<String> stringValues = null;
        if (decodedValueList != null) {
            try {
                // Values are collected into a temporary set and assigned only after the loop ends,
                // so a JSONException midway leaves the result null rather than partly filled.
                // Duplicate array entries collapse into one element.
                HashSet<String> parsedValues = new HashSet<>();
                for (int i = 0; i < decodedValueList.length(); i++) {
                    parsedValues.add(decodedValueList.getString(i));
                }
                stringValues = parsedValues;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringValues;
    }

    /**
     * Clear preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     */
    public void clearPreference(final String name) {
        Log.d(LOG_TAG, "clearPreference " + name);
        String encryptedName = encrypt(name);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes only the SharedPreferences entry; a file written by the multi-process variant
        // under the same name stays in place.
        editor.remove(encryptedName);
        commit(editor);
    }

    /**
     * Clear preference stored in a file
     *
     * @param name string
     */
    public void clearPreferenceMultiProcess(final String name) {
        Log.d(LOG_TAG, "clearPreferenceMultiProcess " + name);
        String encryptedName = encrypt(name);
        // Deletes the per-key file that savePreferenceMultiProcess or
        // saveJSONPreferenceMultiProcess wrote under the same encrypted key.
        this.clearFilePreference(encryptedName);
    }

    /**
     * @param name key
     * @param val  long value
     */
    public void saveLongPreference(final String name, final long val) {
        Log.d(LOG_TAG, "saveLongPreference " + name + " = " + val);
        String encryptedName = encrypt(name);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a long under the encrypted key; the value itself is not encrypted.
        editor.putLong(encryptedName, val);
        commit(editor);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return long value
     */
    public long getLongPreference(final String name) {
        // A missing key reads as 0.
        return getLongPreference(name, 0);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return long value
     */
    public long getLongPreference(final String name, long defaultValue) {
        Log.d(LOG_TAG, "getLongPreference " + name);
        String encryptedName = encrypt(name);
        // SharedPreferences throws ClassCastException if the key holds a value that is not a long,
        // for example an int saved by saveIntPreference.
        return context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getLong(encryptedName, defaultValue);
    }


    /**
     * Save preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @param val  int
     */
    public void saveIntPreference(final String name, final int val) {
        Log.d(LOG_TAG, "saveIntPreference " + name + " = " + val);
        String encryptedName = encrypt(name);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(encryptedName, val);
        commit(editor);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return int value
     */
    public int getIntPreference(final String name) {
        // A missing key reads as 0.
        return getIntPreference(name, 0);
    }

    /**
     * Get preference marked as MODE_MULTI_PROCESS
     *
     * @param name string
     * @return int value
     */
    public int getIntPreference(final String name, int defaultValue) {
        Log.d(LOG_TAG, "getIntPreference " + name);
        String encryptedName = encrypt(name);
        // Reading a key saved as a long or another non-int type throws ClassCastException rather
        // than returning the default.
        return context.getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS)
                .getInt(encryptedName, defaultValue);
    }

    public void setMode(CommitMode mode) {
        // A null mode falls back to SYNC, because a switch on a null enum in commit would throw
        // NullPointerException.
        if (mode == null) {
            mode = CommitMode.SYNC;
        }
        this.mode = mode;
    }

    /**
     * @param key   Файл для записи
     * @param value данные как строка
     */
    private void saveFilePreference(String key, String value) {
        // The encrypted key is used directly as the file name, so a key containing '/' would point
        // into a subdirectory instead of this folder.
        String filePath = multiProcessOptionsDirectory + "/" + key;
        try {
            // Write failures are only printed; callers get no signal that nothing was saved.
            FileStorageHelper.saveStringToFile(value, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param key Файл для чтения
     * @return данные из файла
     */
    private String getFilePreference(String key) {
        String filePath = multiProcessOptionsDirectory + "/" + key;
        return FileStorageHelper.getStringFromFile(filePath);
    }

    /**
     * @param key - файл для очистки
     */
    private void clearFilePreference(String key) {
        String filePath = multiProcessOptionsDirectory + "/" + key;
        FileStorageHelper.removeFile(filePath);
    }

    private void commit(SharedPreferences.Editor editor) {
        // SYNC uses commit, which writes to disk before returning. ASYNC uses apply, which updates
        // memory at once and writes to disk in the background.
        switch (mode) {
            case ASYNC:
                editor.apply();
                break;
            case SYNC:
                editor.commit();
                break;
        }
    }

    private String decrypt(String value) {
        // Null passes through, so a missing preference stays null.
        if (value == null) {
            return null;
        }
        // Without an encryption manager, values come back exactly as they were stored.
        return encryptionManager != null ? encryptionManager.decrypt(value) : value;
    }

    private String encrypt(String name) {
        // A null name stays null and is returned without calling the encryption manager.
        if (name == null) {
            return null;
        } else {
            if (encryptionManager != null) {
                Log.d(LOG_TAG, "data: " + name);
                name = encryptionManager.encrypt(name);
                Log.d(LOG_TAG, "encrypted data: " + name);
            }
        }
        return name;
    }

    /**
     * Chooses how commit flushes an edit, either blocking (SYNC) or in the background (ASYNC).
     */
    public enum CommitMode {
        SYNC,
        ASYNC
    }
}
