/*
 * Contract a view gives its presenter for progress dialogs, errors and toasts, re-authentication,
 * argument removal, and access to its router, hosting fragment or activity and lifecycle owner.
 */
package app.mvp;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import com.dordezo.dnsfirewall.ui.base.BaseActivity;
import com.dordezo.dnsfirewall.ui.base.BaseFragment;

import app.navigation.Router;

public interface BaseView {

    void showProgressDialog();

    void hideProgressDialog();

    void showError(String text);

    boolean isFragment();

    void removeArgument(String key);

    void reauth();

    void showToast(@StringRes int textId);

    Router getBaseRouter();

    BaseFragment<?> getBaseFragment();

    BaseActivity getBaseActivity();

    LifecycleOwner getLifecycleOwner();
}
