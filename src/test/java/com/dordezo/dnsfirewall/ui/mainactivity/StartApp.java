/*
 * Runs the app once for a person to look at. The server is started first and, when a login
 * property is set, that user is signed in before MainActivity is built. The run waits past the
 * splash, then reports the shown fragment's simple name and every visible text, and renders the
 * decor view to a file. A finally block stops the server whatever fails in between.
 */
package com.dordezo.dnsfirewall.ui.mainactivity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dordezo.dnsfirewall.ui.screens.splash.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The start command (not a test: Surefire's default patterns don't match its name). It starts the
 * stand-in server, launches the app the way Android does (FwApplication from the manifest,
 * MainActivity from the launcher intent), prints the texts of the screen it reaches and saves a
 * picture of it to target/start-screen.png. With -Dstart.login=... -Dstart.password=... it first
 * registers that user on the stand-in server and starts signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StubServer server = AppHost.startServer(app);
        try {
            String login = System.getProperty("start.login");
            // An empty login counts as none, so the app starts without a session; the password
            // property has a default.
            if (login != null && !login.isEmpty()) {
                AppHost.signIn(server, login, System.getProperty("start.password", "Secret-123"));
            }
            ActivityController<MainActivity> controller =
                    Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent(app)).setup();
            MainActivity activity = controller.get();
            // The result of the wait is not asserted, so if the splash never leaves, the report
            // below shows whatever is there, and a null screen prints as none.
            AppHost.waitFor(() -> {
                Fragment screen = AppHost.screen(activity);
                return screen != null && !(screen instanceof SplashFragment);
            });
            Fragment screen = AppHost.screen(activity);
            System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The tree is measured and laid out at exactly 720 by 1480 px, the pixel size of the
            // configured 360 by 740 dp xhdpi screen, so the bitmap and the views agree in size.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1480, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1480);
            Bitmap bitmap = Bitmap.createBitmap(720, 1480, Bitmap.Config.ARGB_8888);
            // Drawing fills in real pixels because the class runs in NATIVE graphics mode.
            root.draw(new Canvas(bitmap));
            // The path is relative, so the file lands under target in the working directory the
            // run starts from.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, and that format ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            AppHost.stop(server);
        }
    }

    /**
     * Goes depth first in child order. A view that is not VISIBLE is skipped with all its
     * children, so hidden and gone subtrees print nothing. Buttons and edit fields are TextViews
     * and print too; empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
