/*
 * Turns failed server responses into messages for the user by replacing each response's message
 * with text looked up by its result code. getInstance hands out one shared instance, and init or
 * initMap fills a static code-to-text table once from string resources. getLocalizedResponse reads
 * that table without a null check, so one of those must run first. Successful responses pass
 * through untouched; failed ones are changed in place and returned as the same object.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;

import app.res.StringResources;

public class KSDefaultLocalizedResponseProvider implements LocalizedResponseProvider {
    private static final String LOG_TAG = "KSDefaultLocalizedResponseProvider";

    /**
     * Created lazily on the first getInstance call; the synchronized accessor keeps two concurrent
     * first calls from building two instances.
     */
    private static KSDefaultLocalizedResponseProvider mInstance;

    public static synchronized KSDefaultLocalizedResponseProvider getInstance() {
        if (mInstance == null) {
            mInstance = new KSDefaultLocalizedResponseProvider();
        }

        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private KSDefaultLocalizedResponseProvider() {
    }

    /**
     * Static and shared by every caller; null until initMap runs, and never rebuilt after that.
     */
    private static SparseArray<String> responses;



    /**
     * For a failed response the message is chosen in this order: code 385 is formatted with its
     * activates_in parameter; any other code takes the table text, then the server's own message,
     * then the generic unknown-error text with the code appended.
     */
    @Override
    public KSResponse getLocalizedResponse(KSResponse response) {


        // A null response is swapped for a new default response with code -1 and run through
        // again, so the caller gets that new object back instead of null.
        if (response == null) {
            return getLocalizedResponse(new KSDefaultResponse(-1));
        }


        if (!response.isResultSuccessful()) {
            String msg = "";

            // For code 385 the table holds a format mask, with the server's message as the mask
            // when the table has no entry, and the activates_in parameter fills it in.
            if (response.getResponseCode() == 385) {

                String defMask = response.getResponseMessage();
                String mask = responses.get(response.getResponseCode(), defMask);
                String activates_in = response.getParams().get("activates_in");

                msg = String.format(mask, activates_in);
            } else {
                // A table hit wins even over a non-empty server message; TextUtils.isEmpty treats
                // both null and "" as a miss.
                msg = responses.get(response.getResponseCode());
                if (TextUtils.isEmpty(msg)) {
                    if (!TextUtils.isEmpty(response.getResponseMessage())) {
                        msg = response.getResponseMessage();
                    } else {
                        // For example, code 999 with no table entry and an empty server message
                        // becomes the unknown-error text followed by " (999)".
                        msg = responses.get(-1) + " (" + response.getResponseCode() + ")";
                    }
                }


            }

            // Overwrites the message on the caller's object rather than building a copy.
            response.setResponseMessage(msg);
        }



        return response;
    }

    /**
     * Takes the application context of whatever context is passed in before the table is built.
     */
    public void init(Context context) {
        initMap(context.getApplicationContext());
    }

    /**
     * Builds the table only on the first call; later calls return the existing table and ignore
     * the context they are given.
     */
    public SparseArray<String> initMap(Context context) {
        if (responses == null) {
            responses = new SparseArray<String>();


            // Entries wrapped in String.format get their own code put into the resource text, so
            // the 500 entry fills the general-error text's placeholder with 500; the other entries
            // store the resource text unchanged.
            responses.put(200, "S_SUCCESS_SERV");
            responses.put(500, String.format(StringUtils.getStringById(context, StringResources.S_GENERAL_ERROR),              500));
            responses.put(501, String.format(StringUtils.getStringById(context, StringResources.S_INVALID_REQUEST_SERV),       501));
            responses.put(502, String.format(StringUtils.getStringById(context, StringResources.S_INVALID_PARAMS),             502));
            responses.put(505, String.format(StringUtils.getStringById(context, StringResources.S_INVALID_DB_CONNECTION_SERV), 505));

            responses.put(305, String.format(StringUtils.getStringById(context, StringResources.S_ENCRYPTYON_FAILURE_SERV), 305));
            responses.put(306, String.format(StringUtils.getStringById(context, StringResources.S_INVALID_URL_SERV),        306));
            responses.put(343, String.format(StringUtils.getStringById(context, StringResources.S_INVALID_PURCHASE_SERV),   343));

            responses.put(504, StringUtils.getStringById(context, StringResources.S_INVALID_USERNAME_SERV));



            responses.put(301, StringUtils.getStringById(context, StringResources.S_ALREADY_CONFIRMED_SERV));
            responses.put(303, StringUtils.getStringById(context, StringResources.S_LOGIN_ATTEMPTS_EXCEEDED_SERV));
            responses.put(308, StringUtils.getStringById(context, StringResources.S_TOO_MUCH_REGS));
            responses.put(361, StringUtils.getStringById(context, StringResources.S_TOO_MUCH_MAIL));
            responses.put(309, StringUtils.getStringById(context, StringResources.S_TOO_MANY_DEVICES));
            responses.put(310, StringUtils.getStringById(context, StringResources.S_USER_ALREADY_EXIST));
            responses.put(311, StringUtils.getStringById(context, StringResources.S_NEED_CONFIRM_EMAIL));
            responses.put(323, StringUtils.getStringById(context, StringResources.S_FAST_LOGIN_SOCIAL_ERROR));
            responses.put(313, StringUtils.getStringById(context, StringResources.S_USER_BANNED));
            responses.put(314, StringUtils.getStringById(context, StringResources.S_USER_DELETED));
            responses.put(327, StringUtils.getStringById(context, StringResources.S_PROFILE_IS_INCORRECT));

            // The -1 entry also serves as the fallback prefix for codes that have neither a table
            // entry nor a server message.
            responses.put(-1,   StringUtils.getStringById(context, StringResources.VPNU_ERROR_UNKNOWN));
            responses.put(1000, StringUtils.getStringById(context, StringResources.VPNU_UNEXPECTED_SERVER_RESPONSE));
            responses.put(1500, StringUtils.getStringById(context, StringResources.VPNU_NOT_SUPPORTED));
            responses.put(302,  StringUtils.getStringById(context, StringResources.VPNU_ERROR_INVALID_CREDENTIALS));
            responses.put(2003, StringUtils.getStringById(context, StringResources.VPNU_SERVER_ITEM_REGION_EMPTY));
            responses.put(2500, StringUtils.getStringById(context, StringResources.VPNU_SESSION_DEATH_CANT_RECOVER));
            responses.put(3001, StringUtils.getStringById(context, StringResources.VPNU_LOGINPASS_EMPTY));
            responses.put(407,  StringUtils.getStringById(context, StringResources.S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE));

            responses.put(604, StringUtils.getStringById(context, StringResources.S_INVALID_2FA_TOKEN));
            responses.put(606, StringUtils.getStringById(context, StringResources.S_INVALID_2FA_BACKUP_CODE));
            responses.put(307, "Invalid code!");
            responses.put(607, StringUtils.getStringById(context, StringResources.S_2FA_EXCEED_MAX_ATTEMPTS));
            responses.put(-1997, String.format(StringUtils.getStringById(context, StringResources.S_AUTH_ERROR), -1997));
            responses.put(608, StringUtils.getStringById(context, StringResources.S_TOO_MUCH_MAIL));
            responses.put(-1998, "Cancelled by user");
            responses.put(611, StringUtils.getStringById(context, StringResources.S_EXPIRED_2FA_TOKEN));
            // Stored unformatted, because this text is the mask that getLocalizedResponse fills
            // with activates_in when the lookup happens.
            responses.put(385, StringUtils.getStringById(context, StringResources.S_WRONG_PASSWORD_IMPUT_LIMIT));
            responses.put(616, StringUtils.getStringById(context, StringResources.S_FAST_LOGIN_SOCIAL_ERROR));
            responses.put(615, StringUtils.getStringById(context, StringResources.S_FAST_LOGIN_2FA_ERROR));




        }

        return responses;
    }

}
