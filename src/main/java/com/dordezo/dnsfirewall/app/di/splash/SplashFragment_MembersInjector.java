/*
 * Gives a SplashFragment its presenter by calling setPresenter with the SplashPresenterApi passed
 * in.
 */
package splash;

import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenterApi;

/** Writes SplashFragment's presenter. */
public final class SplashFragment_MembersInjector {

    public static void injectPresenter(SplashFragment instance, SplashPresenterApi value) {
        instance.setPresenter(value);
    }
}
