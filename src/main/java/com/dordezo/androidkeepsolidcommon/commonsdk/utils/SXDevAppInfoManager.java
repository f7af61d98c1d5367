/*
 * Gathers device and app facts for the SDK: manifest flags, device id, model, OS version, time
 * zone offset, and whether the app's signing certificate matches a fixed fingerprint. init must
 * run once on the singleton first. It stores the application context, then computes and caches the
 * signature check and keeps the two feature masks. Several static helpers read that stored context
 * through getInstance. deviceID also needs KSPreferencesManager to be initialized, because it
 * caches the platform's ANDROID_ID there under DID_PREF_KEY.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SXDevAppInfoManager {

    /**
     * The application context set by init. It is null before init, so the context-based helpers
     * fail when called earlier.
     */
    private Context context = null;
    private static SXDevAppInfoManager mInstance;
    private static final String DID_PREF_KEY = "VPNU_DID_PREF_KEY";
    /**
     * Base64 text that the signature check decodes and compares with the computed fingerprint,
     * ignoring case.
     */
    private static final String SIGN_HASH_FOR_XAUTH = "REM6NzY6MkQ6RjI6QTY6NUI6MUI6RkY6MTc6NUY6RjM6MjU6NkQ6MzU6NDg6ODI=";
    /**
     * Computed once in init; isXauthAvailable returns it without checking again.
     */
    private boolean isSuitableForXauth = false;
    /**
     * Stored by init as given and only returned by the getters here.
     */
    private int vpnFeatureMask;
    private int salesFeatureMask;

    private SXDevAppInfoManager() {
    }

    public static synchronized SXDevAppInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new SXDevAppInfoManager();
        }
        return mInstance;
    }

    public Context getContext() {
        return this.context;
    }

    public int getVpnFeatureMask() {
        return this.vpnFeatureMask;
    }

    public int getSalesFeatureMask() {
        return this.salesFeatureMask;
    }

    public void init(Context context, int vpnFeatureMask, int salesFeatureMask) {
        // The context must be stored before the signature check, which reads it through
        // getContext.
        this.context = context.getApplicationContext();
        this.isSuitableForXauth = isSignatureSuitableForXauth();
        this.vpnFeatureMask = vpnFeatureMask;
        this.salesFeatureMask = salesFeatureMask;
    }

    public static boolean isDevApi() {
        boolean isDevApi = false;
        try {
            ApplicationInfo info = getInstance().getContext().getPackageManager()
                    .getApplicationInfo(getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A missing meta-data bundle or an unset context throws NullPointerException, which
            // the catch turns into false; a missing key also reads as false.
            isDevApi = bundle.getBoolean("com.dordezo.sdk.dev_url");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        return isDevApi;
    }

    public static boolean isQaBuild() {
        boolean isQaBuild = false;
        try {
            ApplicationInfo info = getInstance().getContext().getPackageManager()
                    .getApplicationInfo(getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Same lookup as isDevApi, for the QA flag, with the same false result on any failure.
            isQaBuild = bundle.getBoolean("com.dordezo.sdk.qa_build");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        return isQaBuild;
    }

    public static String androidGMT() {
        final Date currentTime = Calendar.getInstance().getTime();
        // Pattern Z gives the RFC 822 offset of the default time zone, for example "+0300" three
        // hours east of UTC or "-0500" five hours west.
        return new SimpleDateFormat("Z", new Locale("en")).format(currentTime);
    }

    @SuppressLint("HardwareIds")
    public static String deviceID() {
        String did = KSPreferencesManager.getInstance().getPreference(DID_PREF_KEY);
        // A cached value shorter than three characters counts as missing. It is replaced by a
        // fresh ANDROID_ID, which is saved for later calls.
        if (did == null || did.length() < 3) {
            did = Settings.Secure
                    .getString(SXDevAppInfoManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            KSPreferencesManager.getInstance().savePreference(DID_PREF_KEY, did);

        }
        return did;
    }

    public static String deviceName() {
        return Build.MODEL;
    }

    private static String capitalize(String str) {
        // Null or empty input gives an empty string. Otherwise only the first character is
        // upper-cased, for example "abc z9" becomes "Abc z9".
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static String deviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. Manufacturer "abc" with model "abc Z9" gives "Abc
        // Z9", and with model "Z9" it also gives "Abc Z9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String packageName() {
        // Throws NullPointerException if called before init, because the stored context is still
        // null.
        return SXDevAppInfoManager.getInstance().getContext().getPackageName();
    }

    public static String platform() {
        return "Android";
    }

    public static boolean isSuitableForXAuth() {
        return SXDevAppInfoManager.getInstance().isXauthAvailable();
    }

    public static boolean isSuitableForXAuth(@Nullable String serverSupport) {
        // With a non-empty server string, the device is excluded if that text contains its id
        // anywhere. The deviceID call here may read or store the cached id.
        if (!TextUtils.isEmpty(serverSupport)) {
            return SXDevAppInfoManager.getInstance().isXauthAvailable() &&
                    !serverSupport.contains(deviceID());
        } else {
            return SXDevAppInfoManager.getInstance().isXauthAvailable();
        }
    }

    /**
     * Returns the value cached by init, which is false if init has not run.
     */
    private boolean isXauthAvailable() {
        Log.v("SXDevAppInfoManager", String.valueOf(isSuitableForXauth));
        return isSuitableForXauth;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private boolean isSignatureSuitableForXauth() {
        // Below API 22 the check always fails.
        if (Build.VERSION.SDK_INT < 22) {
            return false;
        }
        try {
            Signature[] signatures = null;
            Context context = this.getContext().getApplicationContext();

            // From API 28 the signing info API is used. With several signers the current APK
            // signers are checked; otherwise the whole certificate history is, so a matching past
            // certificate also passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo != null && packageInfo.signingInfo != null) {
                    if (packageInfo.signingInfo.hasMultipleSigners()) {
                        signatures = packageInfo.signingInfo.getApkContentsSigners();
                    } else {
                        signatures = packageInfo.signingInfo.getSigningCertificateHistory();
                    }
                }
            } else {
                // Older releases read the signatures field requested with GET_SIGNATURES.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    signatures = packageInfo.signatures;
                }
            }
            if (signatures == null){
                return false;
            } else {
                // Compare the colon-separated MD5 fingerprint of each signer with the expected one
                for (Signature sign : signatures) {
                    // A new digest for each signer keeps one signer's bytes from mixing into the
                    // next.
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(sign.toByteArray());
                    byte[] digest = md.digest();

                    StringBuilder toRet = new StringBuilder();
                    for (int i = 0; i < digest.length; i++) {
                        if (i != 0) toRet.append(":");
                        // Masking turns the signed byte into 0..255. For example, byte -1 becomes
                        // 255 and prints as ff, and a value below 16 such as 10 gets a leading
                        // zero, giving 0a.
                        int b = digest[i] & 0xff;
                        String hex = Integer.toHexString(b);
                        if (hex.length() == 1) {
                            toRet.append("0");
                        }
                        toRet.append(hex);
                    }

                    // The expected text is decoded with the platform default charset on each pass.
                    // Both sides are upper-cased, so hex case does not matter.
                    byte[] data = Base64.decode(SIGN_HASH_FOR_XAUTH, Base64.DEFAULT);
                    String shaString = new String(data);
                    // Returns on the first signer that matches; if none matches, the loop ends and
                    // false is returned.
                    if (toRet.toString().toUpperCase().equals(shaString.toUpperCase())) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException x) {
            // Any failure, including a missing package or digest algorithm, leaves the result
            // false without logging.
            x.toString();
        } catch (Exception e) {
            e.toString();
        }
        return false;
    }
}
