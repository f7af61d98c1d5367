/*
 * Checks that a dialog from BasePresenter.showErrorDialog calls its retry lambda exactly once when
 * its positive button is clicked, with a fully set-up MainActivity attached as the view.
 */
package app.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.helpers.DialogHelper;
import kotlin.Unit;

/** A presenter's error dialog: its Retry button runs the action it was given, once. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @Test
    public void retryRunsItsAction() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BasePresenter<BaseView> presenter = new BasePresenter<BaseView>() { };
        presenter.attachView(activity);
        // dialogProvider is assigned by hand so showErrorDialog has a DialogHelper to build the
        // dialog with.
        presenter.dialogProvider = new DialogHelper();

        AtomicInteger retries = new AtomicInteger();
        AlertDialog dialog = presenter.showErrorDialog(new IOException("no network"),
                () -> { retries.incrementAndGet(); return Unit.INSTANCE; }, null, "Retry", "Cancel");
        assertNotNull(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work the click posted runs before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retries.get());
    }
}
