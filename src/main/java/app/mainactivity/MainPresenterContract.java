/*
 * Declares presenter calls for intents and deep links on top of PresenterLifecycle over
 * MainViewContract.
 */
package app.mainactivity;

import android.content.Intent;

import app.mvp.PresenterLifecycle;

public interface MainPresenterContract extends PresenterLifecycle<MainViewContract> {
    void processIntent(Intent intent);

    void openDeepLink();

    void clearDeepLink();
}
