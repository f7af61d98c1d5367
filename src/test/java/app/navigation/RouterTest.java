/*
 * Drives MainActivity's Router and reads which fragment sits in the fragment container after each
 * step. settle idles the main looper and then runs pending fragment transactions, so every
 * assertion sees finished navigation. setUp resets the ignore flag, which Router.RouterHelper
 * holds at class level, so a test's first navigation is not dropped.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.dordezo.dnsfirewall.ui.screens.about.AboutFragment;
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Navigation in MainActivity's container through the activity's Router: show, back, and the double-tap guard. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private MainActivity activity;
    private FragmentManager fragments;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
        settle();
        Router.RouterHelper.resetIgnoreFlag();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        fragments.executePendingTransactions();
    }

    private Fragment shown() {
        return fragments.findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void showsIntoTheContainerAndBackPops() {
        Fragment before = shown();
        activity.getBaseRouter().showHelp();
        settle();
        assertTrue(shown() instanceof HelpFragment);

        activity.onBackPressed();
        settle();
        assertFalse(shown() instanceof HelpFragment);
        // Compares classes rather than instances, and allows the container to be empty both before
        // and after.
        assertEquals(before == null ? null : before.getClass(), shown() == null ? null : shown().getClass());
    }

    @Test
    public void secondNavigationWithin500msIsDropped() {
        activity.getBaseRouter().showHelp();
        // Issued right after showHelp with no time passing, so it falls inside the 500 ms guard
        // and is dropped.
        activity.getBaseRouter().showAbout();
        settle();
        assertTrue(shown() instanceof HelpFragment);

        // Moving the looper clock ahead by the full 500 ms lets the next navigation through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.getBaseRouter().showAbout();
        settle();
        assertTrue(shown() instanceof AboutFragment);
    }
}
