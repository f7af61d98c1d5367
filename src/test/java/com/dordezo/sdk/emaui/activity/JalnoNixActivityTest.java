/*
 * Checks the module's first screen and two of its links without starting a server. openSignIn
 * initialises the SDK and lets a plain host Activity start the module through EMAHelper. It
 * asserts request code 7852, builds JalnoNixActivity from the recorded intent, and returns the
 * visible JalnoNixFragment from the nav host. The link tests act on that fragment and inspect what
 * was opened: a web view fragment in the same fragment manager, or an activity started from the
 * application.
 */
package com.dordezo.sdk.emaui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.sdk.emaui.api.EMAHelper;
import com.dordezo.sdk.emaui.fragment.auth.JalnoNixFragment;
import com.dordezo.sdk.emaui.fragment.webview.EmaSimpleWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zendesk.support.requestlist.RequestListActivity;

import app.di.SdkInitializer;
import app.resources.ViewIds;

/**
 * The module opened the host's way (EMAHelper's intent builder, request 7852) shows the sign-in screen, whose
 * terms link opens the in-app web view and whose contact-support link opens the host's support screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JalnoNixActivityTest {

    @Test
    public void theHostsIntentOpensTheSignInScreen() {
        // openSignIn's own assertions make up the test: the request code, the fragment's type and
        // that its view is shown.
        openSignIn();
    }

    @Test
    public void theTermsLinkOpensTheWebView() {
        JalnoNixFragment signIn = openSignIn();
        // The view id is looked up by name with getIdentifier in the fragment's package, not
        // through an R field.
        TextView terms = signIn.requireView().findViewById(
                signIn.getResources().getIdentifier("termsTermsTV", "id", signIn.requireContext().getPackageName()));
        Spanned text = (Spanned) terms.getText();
        // The link is a ClickableSpan inside the text, so performClick on the view would not reach
        // it; the first span's onClick is called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        // Idling runs the navigation that the click posts.
        shadowOf(Looper.getMainLooper()).idle();

        // The web view is searched among the fragments of the sign-in screen's parent manager, and
        // orElse(null) leaves it null when none is there.
        Fragment web = signIn.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmaSimpleWebViewFragment).findFirst().orElse(null);
        // The URL reaches the web view as a Serializable argument under the key BUNDLE_URL.
        assertEquals("https://examplecorp.example/terms", web.requireArguments().getSerializable("BUNDLE_URL"));
    }

    @Test
    public void contactSupportReachesTheHostsSupportScreen() {
        JalnoNixFragment signIn = openSignIn();
        signIn.requireView().findViewById(signIn.getResources().getIdentifier(
                "contactSupportTV", "id", signIn.requireContext().getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The support screen is started from the application context, so the started intent is
        // read from the Application's shadow and not the activity's.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(RequestListActivity.class.getName(), started.getComponent().getClassName());
    }

    private JalnoNixFragment openSignIn() {
        Application app = ApplicationProvider.getApplicationContext();
        // The SDK is initialised in every test because no setUp method does it.
        SdkInitializer.init(app, new KSDefaultStringProvider());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EMAHelper.INSTANCE.getIntentBuilder().setGuestLoginAvailable(true).setEmailInputValue("ann@example.com").startEma(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 7852 is the request code that EMAHelper's result decoding is given in the other tests.
        assertEquals(7852, started.requestCode);

        JalnoNixActivity activity = Robolectric.buildActivity(JalnoNixActivity.class, started.intent).setup().get();
        // Idling lets the navigation graph create its start destination before the nav host is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment nav = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.main_content);
        Fragment shown = nav.getChildFragmentManager().getPrimaryNavigationFragment();
        // The fragment's string form becomes the failure message if it is not the sign-in screen.
        assertTrue(String.valueOf(shown), shown instanceof JalnoNixFragment);
        assertTrue(shown.getView() != null && shown.getView().isShown());
        return (JalnoNixFragment) shown;
    }
}
