package splash;

import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;
import com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenter2;

/** Writes SplashFragment's presenter. */
public final class SplashFragment_MembersInjector {

    public static void injectPresenter(SplashFragment instance, SplashPresenter2 value) {
        instance.setPresenter(value);
    }
}
