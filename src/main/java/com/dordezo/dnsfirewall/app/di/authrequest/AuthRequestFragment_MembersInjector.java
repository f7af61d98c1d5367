/*
 * Sets the presenter on an AuthRequestFragment by calling its setPresenter with whatever
 * AuthRequestPresenterApi value the caller passes in.
 */
package authrequest;

import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestFragment;
import com.dordezo.dnsfirewall.ui.screens.authrequest.AuthRequestPresenterApi;

/** Writes AuthRequestFragment's presenter. */
public final class AuthRequestFragment_MembersInjector {

    public static void injectPresenter(AuthRequestFragment instance, AuthRequestPresenterApi value) {
        instance.setPresenter(value);
    }
}
