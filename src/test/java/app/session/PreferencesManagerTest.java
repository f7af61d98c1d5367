/*
 * Checks what PreferencesManager persists by writing with one instance and reading with a new one,
 * so only stored values can pass, not in-memory fields. status and user build SDK entities from
 * JSON. All account times are measured from the fixed NOW, so expiry is set by secondsLeft alone.
 * The last test sorts the keys into those clearAll removes and those that survive it.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.model.AccountStatusInfo;

/**
 * The session state under every screen: what one PreferencesManager stores, the next one (a new
 * start of the app) reads back, and what the log-out wipe keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    /**
     * A fixed epoch second used as today's timestamp, so expiry depends only on the offset added
     * to it.
     */
    private static final long NOW = 1_700_000_000L;

    private static KSAccountStatus status(boolean trial, long secondsLeft) {
        try {
            // expired_timestamp is NOW plus secondsLeft; for example, 7 * 86400 puts expiry seven
            // days after today.
            return new KSAccountStatus(new JSONObject().put("trial_period", trial)
                    .put("today_timestamp", NOW).put("expired_timestamp", NOW + secondsLeft));
        } catch (Exception e) {
            // JSONObject.put throws a checked exception, which is rewrapped so status can be used
            // in tests that declare none.
            throw new AssertionError(e);
        }
    }

    private static KSAccountUserInfo user(String name) throws Exception {
        return new KSAccountUserInfo(new JSONObject().put("username", name).put("confirmed", true)
                .put("autologin_url", "https://my.provider.example/auth"));
    }

    @Test
    public void userAndAccountStatusOutliveTheManager() throws Exception {
        PreferencesManager first = new PreferencesManager();
        first.saveUserInfo(user("fw@example.com"));
        first.setAccountStatus(status(true, 7 * 86400));
        // The firewall-side AccountStatusInfo is stored too; the reader checks isActive on it
        // after the restart.
        first.saveAccountStatus(new AccountStatusInfo(5, true, null, null, true, false));

        PreferencesManager next = new PreferencesManager();
        assertEquals("fw@example.com", next.getAccountUserInfo().getUserName());
        // The name is read both directly and through getUserInfo's Optional, and both must give
        // the saved value.
        assertEquals("fw@example.com", next.getUserInfo().getValue().getUserName());
        assertTrue(next.getAccountStatus().isTrialPeriod());
        assertFalse(next.getAccountStatus().isExpired());
        assertTrue(next.getAccountStatusInfo().isActive());
        assertTrue(next.getKsAccountStatusLiveData().getValue().isTrialPeriod());
    }

    @Test
    public void expiredAndLifetimeComeFromTheStoredStatus() {
        PreferencesManager prefs = new PreferencesManager();
        // With secondsLeft 0, expiry falls on today, which must count as expired.
        prefs.setAccountStatus(status(false, 0));
        assertTrue(new PreferencesManager().getAccountStatus().isExpired());

        // About 100 years left counts as a lifetime subscription, while 365 days does not.
        prefs.setAccountStatus(status(false, 100L * 366 * 86400));
        KSAccountStatus lifetime = new PreferencesManager().getAccountStatus();
        assertFalse(lifetime.isExpired());
        assertTrue(lifetime.isLifetimeSubscription());

        prefs.setAccountStatus(status(false, 365L * 86400));
        assertFalse(new PreferencesManager().getAccountStatus().isLifetimeSubscription());
    }

    @Test
    public void clearAllDropsTheSessionButKeepsTheLogoutFlags() throws Exception {
        PreferencesManager prefs = new PreferencesManager();
        prefs.saveFirebaseToken("token-1");
        prefs.saveLastSentFirebaseToken("token-1");
        prefs.putBoolean(PreferencesManager.PREF_ONBOARDING_COMPLETE, true);
        prefs.setGuestLogin(true);
        prefs.setUserInfo(user("guest@example.com"));
        prefs.setAccountStatus(status(true, 86400));
        // what SessionManager's reauthenticate and logout write just before the wipe
        prefs.saveBooleanPreference(PreferencesManager.PREF_REAUTH, true);
        prefs.saveBooleanPreference(PreferencesManager.PREF_NEED_EMA_LOGOUT, true);

        prefs.clearAll();

        PreferencesManager next = new PreferencesManager();
        assertNull(next.loadUserInfo());
        assertNull(next.getAccountStatus());
        assertFalse(next.isGuest());
        // The last-sent token is cleared, while the current Firebase token, the onboarding flag
        // and both flags written just before the wipe are kept.
        assertNull(next.getLastSentFirebaseToken());
        assertEquals("token-1", next.getFirebaseToken());
        assertTrue(next.getBoolean(PreferencesManager.PREF_ONBOARDING_COMPLETE));
        assertTrue(next.getBoolean(PreferencesManager.PREF_REAUTH));
        // PREF_NEED_EMA_LOGOUT is read with getBool and PREF_REAUTH with getBoolean; both must
        // still see true after clearAll.
        assertTrue(next.getBool(PreferencesManager.PREF_NEED_EMA_LOGOUT));
    }
}
