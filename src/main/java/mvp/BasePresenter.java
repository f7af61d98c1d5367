/*
 * Keeps the attached view and one CompositeDisposable for all of a presenter's subscriptions.
 * Subclasses add to getDisposables() and read getView(), which is null before attach and after
 * detach. State goes through StateSaver in saveState and restoreState, and onViewCreated forwards
 * to the onViewReady hook.
 */
package mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evernote.android.state.StateSaver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base of the account screens' presenters: holds the attached view (null once detached), the
 * subscriptions made for it (disposed on detach) and saves its @StateReflection fields.
 */
public abstract class BasePresenter<V extends ProgressView> implements MvpPresenter<V> {

    @Nullable
    private V view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    public V getView() {
        return view;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    /** Disposes the running requests' subscriptions. */
    protected void clearDisposables() {
        // clear, not dispose, so the composite stays usable for later subscriptions.
        disposables.clear();
    }

    /** The view is laid out: the presenter can push its first state to it. */
    public void onViewReady() {
    }

    public void onResume() {
    }

    public void onDetach() {
    }

    /** Drops what the last request left: its subscriptions are disposed. */
    protected void resetState() {
        disposables.clear();
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Disposed before the view is dropped, so a running request is cut off instead of
        // reporting after detach.
        disposables.clear();
        view = null;
    }

    @Override
    public void restoreState(@Nullable Bundle savedState) {
        StateSaver.restoreInstanceState(this, savedState);
    }

    @Override
    public void saveState(Bundle outState) {
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated() {
        onViewReady();
    }
}
