/*
 * Callbacks a presenter receives for its view type V: attaching, detaching and releasing the view,
 * Android activity and fragment lifecycle events, saving and restoring state, and activity
 * results.
 */
package app.mvp;

import android.content.Intent;
import android.os.Bundle;

public interface PresenterLifecycle<V extends BaseView> {

    void attachView(V view);

    void detachView();

    void releaseView();

    void onViewReady();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onDestroy();

    void onCreateView();

    void onDestroyView();

    void onCreate();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

}
