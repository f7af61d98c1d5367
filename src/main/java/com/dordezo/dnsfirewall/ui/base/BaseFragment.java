/*
 * Ties each screen's view, state and side actions to the fragment lifecycle in a fixed order.
 * onCreate restores StateSaver fields, and onCreateView inflates getLayoutId() into dataBinding.
 * onResume drains the queued runnables and then tracks the screen, and onSaveInstanceState writes
 * the fields back. Most BaseView calls forward to the hosting BaseActivity and do nothing when the
 * fragment has no activity.
 */
package com.dordezo.dnsfirewall.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.dordezo.dnsfirewall.app.FwApplication;
import com.evernote.android.state.StateSaver;

import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import app.helpers.DialogHelper;
import app.mvp.BaseView;
import app.navigation.Router;
import app.session.PreferencesManager;
import dagger.android.support.DaggerFragment;
import kotlin.jvm.functions.Function0;

/**
 * Base of the app's screens: inflates the screen's data binding, keeps a router for child
 * fragments, runs queued actions at resume, saves StateSaver fields and logs the screen view.
 */
public abstract class BaseFragment<VDB extends ViewDataBinding> extends DaggerFragment implements BaseView {

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Set by DaggerFragment's injection at attach. getChildRouter reads it, so it is still null
     * before the fragment is attached.
     */
    @Inject
    public PreferencesManager preferencesManager;

    @Inject
    public DialogHelper dialogProvider;

    /**
     * Null until onCreateView runs. Nothing here clears it afterwards, so isDataBindingInitialized
     * stays true from then on.
     */
    public VDB dataBinding;

    private Router childRouter;

    /**
     * Runnables can be added from any thread because this is a blocking queue, and only onResume
     * takes from it.
     */
    private final LinkedBlockingQueue<Runnable> runAtResumeQueue = new LinkedBlockingQueue<>();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract String getFirebaseAnalyticsName();

    /** Debug log under this screen's tag. */
    protected void LOG_D(Function0<String> message) {
        // The message function is always invoked, even when debug output is filtered out, so keep
        // it cheap.
        Log.d(LOG_TAG, message.invoke());
    }

    public boolean isLogScreenView() {
        return true;
    }

    /** The router asks the current screen before popping it; false keeps it. */
    public boolean canGoBack() {
        return true;
    }

    /**
     * The full class name, so every instance of one screen class shares this tag.
     */
    public String getFragmentTag() {
        return getClass().getName();
    }

    public boolean isDataBindingInitialized() {
        return dataBinding != null;
    }

    /** A router over this fragment's child fragments (made at first use). */
    public Router getChildRouter() {
        if (childRouter == null) {
            // Made once and reused. It needs an attached fragment, because the activity and the
            // child fragment manager come from it.
            childRouter = new Router(getBaseActivity(), getChildFragmentManager(), preferencesManager);
        }
        return childRouter;
    }

    @Nullable
    public BaseFragment<?> getParentBaseFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseFragment ? (BaseFragment<?>) parent : null;
    }

    /** Runs at this fragment's next onResume, in order. */
    public void addRunAtResume(Runnable runnable) {
        runAtResumeQueue.add(runnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Bound LiveData then follows the fragment's lifecycle rather than the view lifecycle.
        dataBinding.setLifecycleOwner(this);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keeps clicks from reaching the screens below an added fragment
        view.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loop runs until the queue is empty, so a runnable queued by another runnable during
        // the drain also runs in this resume. poll is null-checked in case the queue empties
        // between peek and poll.
        while (runAtResumeQueue.peek() != null) {
            Runnable runnable = runAtResumeQueue.poll();
            if (runnable != null) runnable.run();
        }
        if (isLogScreenView()) {
            FwApplication.getInstance().getFirebaseAnalyticsHelper().trackFragment(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void showProgressDialog() {
        // Does nothing while the fragment is detached, and the other forwarding methods below use
        // the same guard.
        if (getActivity() != null) getBaseActivity().showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        if (getActivity() != null) getBaseActivity().hideProgressDialog();
    }

    @Override
    public void showError(String text) {
        if (getActivity() != null) getBaseActivity().showError(text);
    }

    @Override
    public void showToast(int textId) {
        if (getActivity() != null) getBaseActivity().showToast(textId);
    }

    @Override
    public boolean isFragment() {
        return true;
    }

    @Override
    public void removeArgument(String key) {
        // Does nothing when the fragment has no arguments. Otherwise it edits the existing Bundle
        // and sets it back.
        Bundle args = getArguments();
        if (args != null) {
            args.remove(key);
            setArguments(args);
        }
    }

    @Override
    public void reauth() {
        if (getActivity() != null) getBaseActivity().reauth();
    }

    @Override
    public Router getBaseRouter() {
        // Unlike the methods above, this has no activity check, so it needs an attached
        // BaseActivity.
        return getBaseActivity().getBaseRouter();
    }

    @Override
    public BaseFragment<?> getBaseFragment() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity or the cast fails, and the result is null when
        // the fragment is detached.
        return (BaseActivity) getActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
