/*
 * Fetches account status and user profile data from the server through a shared transport and
 * turns the JSON replies into SDK entities. Each blocking method builds a request, sends it,
 * parses the reply body and wraps JSON errors in a KSException with code 1000. The async variants
 * wrap the matching blocking call in a Callable and submit it to an executor backed by one
 * background thread. getStatus also attaches a display string built by formatTimeLeft from the
 * context resources of the same transport.
 */
package app.auth;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.DateComponents;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.CallbackExecutor;
import app.res.StringResources;

public class AccountManagerImpl
        implements KSAccountManager {
    //<editor-fold desc="Members">
    public final KSRequestBuilder requestBuilder;
    /**
     * Used for every request, and also as the source of the Android Context whose resources
     * formatTimeLeft reads.
     */
    public KSTransport transport;
    public CallbackExecutor executor;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public AccountManagerImpl(KSTransport transport) {
        this.transport = transport;
        // The builder is taken once at construction and is final, so assigning a new transport
        // later does not change which builder makes requests.
        this.requestBuilder = transport.getRequestBuilder();
        // A single-thread executor, so the background work handed to CallbackExecutor has only one
        // worker thread.
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        executor = new CallbackExecutor(backgroundExecutor);
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    @Override
    public KSAccountStatus getStatus() throws KSException {
        KSRequest request = requestBuilder.buildAPIRequest("account_status_v2_full");
        KSResponse response = transport.sendRequest(request);
        String message = LogUtils.prepareJson(response.getResponseMessage());
        KSAccountStatus accountStatus;
        try {
            // Only the "data" object of the reply is parsed; a body that is not JSON or lacks
            // "data" raises JSONException and goes to the catch below.
            JSONObject jsonObject = new JSONObject(response.getResponseMessage()).getJSONObject("data");
            accountStatus = new KSAccountStatus(jsonObject);
            // The time-left text is computed after parsing and stored on the status, so callers
            // get display text with no separate call.
            String timeLeft = formatTimeLeft(accountStatus);
            accountStatus.setTimeLeftString(timeLeft);
        } catch (JSONException e) {
            message = "Can not parse server response! " + e.getMessage();
            e.printStackTrace();
            // The original parse exception is wrapped with code 1000, the same code all three
            // parsing methods use.
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
        return accountStatus;
    }

    @Override
    public Future<KSAccountStatus> getStatusAsync(@Nullable final VPNUCallback<KSAccountStatus> callback) {
        // The returned Future yields what getStatus returns; the nullable callback is handed to
        // the executor along with the task.
        return executor.submit(new Callable<KSAccountStatus>() {
            @Override
            public KSAccountStatus call() throws Exception {
                return getStatus();
            }
        }, callback);
    }

    @Override
    public KSAccountUserInfo getUserInfo() throws KSException {
        KSRequest request = requestBuilder.buildAuthRequest("userinfo_v2");
        KSResponse response = transport.sendRequest(request);
        String message = LogUtils.prepareJson(response.getResponseMessage());
        KSAccountUserInfo accountUserInfo;
        try {
            // The whole reply is parsed with the flag false, while getUserInfoFull reads only the
            // "userinfo" object and passes true.
            JSONObject jsonUserInfo = new JSONObject(response.getResponseMessage());
            accountUserInfo = new KSAccountUserInfo(jsonUserInfo, false);
        } catch (JSONException e) {
            message = "Can not parse server response! " + e.getMessage();
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
        return accountUserInfo;
    }

    @Override
    public Future<KSAccountUserInfo> getUserInfoAsync(@Nullable final VPNUCallback<KSAccountUserInfo> callback) {
        return executor.submit(new Callable<KSAccountUserInfo>() {
            @Override
            public KSAccountUserInfo call() throws Exception {
                return getUserInfo();
            }
        }, callback);
    }

    @Override
    public KSAccountUserInfo getUserInfoFull() throws KSException {
        KSRequest request = requestBuilder.buildAuthRequest("userinfo");
        KSResponse response = transport.sendRequest(request);
        String message = LogUtils.prepareJson(response.getResponseMessage());
        KSAccountUserInfo accountUserInfo;
        try {
            // A missing "userinfo" key throws JSONException, which is reported as a KSException
            // with code 1000.
            JSONObject jsonObject = new JSONObject(response.getResponseMessage()).getJSONObject("userinfo");
            accountUserInfo = new KSAccountUserInfo(jsonObject, true);
        } catch (JSONException e) {
            message = "Can not parse server response! " + e.getMessage();
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
        return accountUserInfo;
    }

    @Override
    public Future<KSAccountUserInfo> getUserInfoFullAsync(@Nullable final VPNUCallback<KSAccountUserInfo> callback) {
        return executor.submit(new Callable<KSAccountUserInfo>() {
            @Override
            public KSAccountUserInfo call() throws Exception {
                return getUserInfoFull();
            }
        }, callback);
    }

    @Override
    public boolean changeUserName(String firstName, String lastName) throws KSException {
        KSRequest request = requestBuilder.buildAuthRequest("changeuserflname");
        // This is the only request here that is explicitly marked to carry the access token.
        request.setUseAccessToken(true);
        request.putParameterObject("firstname", firstName);
        request.putParameterObject("lastname", lastName);
        KSResponse response = transport.sendRequest(request);
        String message = LogUtils.prepareJson(response.getResponseMessage());
        // The reply body is not parsed; the outcome is reduced to the success flag, so a rejected
        // change returns false.
        return response.isResultSuccessful();
    }
    //</editor-fold>

    //<editor-fold desc="Utils methods">
    public final String formatTimeLeft(KSAccountStatus status) {
        // A value of -1 means the time left is unknown; zero or any other negative value is shown
        // as suspended.
        long secondsLeft = status.getSecondsLeft();
        Resources resources = transport.getContext().getResources();
        boolean isTimeLeft = false;
        String remainingDetails;
        if (secondsLeft != -1) {
            if (secondsLeft > 0) {
                // Units are tried from largest to smallest, and only the first positive unit is
                // shown, together with a remainder in the next smaller unit.
                DateComponents dcs = new DateComponents(secondsLeft);

                if (dcs.years() > 0) {
                    // More than 50 years counts as an infinite plan; isTimeLeft stays false, so no
                    // "left" word is added.
                    if (dcs.years() > 50) {
                        remainingDetails = resources.getString(StringResources.S_INIFINITE_PLAN);
                    } else {
                        isTimeLeft = true;
                        // If the month remainder is zero, the second part falls back to a day
                        // count, giving a pair such as "1 <year> 12 <days>" instead of "1 <year> 0
                        // <months>".
                        if (dcs.yearMonthPart() > 0) {
                            remainingDetails = String.format("%d %s %d %s", (Object[]) new Object[]{dcs.years(), resources.getString(StringResources.S_YEAR),
                                    dcs.yearMonthPart(), resources.getString(StringResources.S_MONTHS)});
                        } else {
                            remainingDetails = String.format("%d %s %d %s", (Object[]) new Object[]{dcs.years(), resources.getString(StringResources.S_YEAR),
                                    dcs.monthsDayPart(), resources.getString(StringResources.S_DAYS)});
                        }
                    }
                } else if (dcs.months() > 0) {
                    isTimeLeft = true;
                    remainingDetails = String.format("%d %s %d %s", (Object[]) new Object[]{dcs.months(), resources.getString(StringResources.S_MONTHS),
                            dcs.monthsDayPart(), resources.getString(StringResources.S_DAYS)});
                } else if (dcs.days() > 0) {
                    isTimeLeft = true;
                    remainingDetails = String.format("%d %s %d %s", (Object[]) new Object[]{dcs.days(), resources.getString(StringResources.S_DAYS),
                            dcs.daysHourPart(), resources.getString(StringResources.S_HOURS)});
                } else if (dcs.hours() > 0) {
                    isTimeLeft = true;
                    remainingDetails = String.format("%d %s %d %s", (Object[]) new Object[]{dcs.hours(), resources.getString(StringResources.S_HOURS),
                            dcs.hourMinutePart(), resources.getString(StringResources.S_MINUTES)});
                } else if (dcs.minutes() > 0) {
                    isTimeLeft = true;
                    // Only a minute count is shown here, with no second unit.
                    remainingDetails = String.format("%d %s", (Object[]) new Object[]{dcs.hourMinutePart(), resources.getString(StringResources.S_MINUTES)});
                } else {
                    // Less than one minute left is shown as suspended, not as time left.
                    remainingDetails = resources.getString(StringResources.S_SUSPENDED);
                }
            } else {
                remainingDetails = resources.getString(StringResources.S_SUSPENDED);
            }
            // Only the branches that set isTimeLeft get the S_VPN_LEFT word; the unknown,
            // suspended and infinite texts are returned as they are.
            if (isTimeLeft) {
                // The word goes first for Simplified Chinese and last for every other locale, e.g.
                // "<left> 5 <days> 3 <hours>" versus "5 <days> 3 <hours> <left>".
                if ((resources.getConfiguration().locale).equals(Locale.SIMPLIFIED_CHINESE)) {
                    remainingDetails = resources.getString(StringResources.S_VPN_LEFT) + " " + remainingDetails;
                } else {
                    remainingDetails = remainingDetails + " " + resources.getString(StringResources.S_VPN_LEFT);
                }
            }
        } else {
            remainingDetails = resources.getString(StringResources.S_ANY_UNKNOWN);
        }
        return remainingDetails;
    }
    //</editor-fold>
}
