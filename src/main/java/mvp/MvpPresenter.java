/*
 * Contract for attaching, detaching and saving a presenter; BasePresenter implements every method,
 * and restoreState takes null when there is no saved state.
 */
package mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Presenter side of the account screens' MVP pair: BaseMvpFragment attaches its view in onCreate,
 * hands it the saved state, tells it when the view is created and detaches it in onDestroy.
 */
public interface MvpPresenter<V extends ProgressView> {

    void attachView(V view);

    void detachView();

    void restoreState(@Nullable Bundle savedState);

    void saveState(Bundle outState);

    void onViewCreated();
}
