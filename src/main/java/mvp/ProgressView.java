/*
 * Contract a screen fulfils so presenters can drive its progress indicator, its keyboard and its
 * error messages, given either as text or as a string resource id.
 */
package mvp;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * View side of the account screens' MVP pair: progress, keyboard and error display (the fragments'
 * bases implement it; getContext is the fragment's).
 */
public interface ProgressView {

    void showProgress();

    void hideProgress();

    void hideKeyboard();

    void showError(@Nullable String message);

    void showError(@StringRes int messageId);

    @Nullable
    Context getContext();
}
