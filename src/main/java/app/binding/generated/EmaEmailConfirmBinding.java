/*
 * Declares the typed view fields for the email confirmation screen, which EmailConfirmBinding
 * fills from its mapped view array and passes up through this constructor. Each field is final and
 * set once, so the set of views is fixed for the binding's life. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding before storing the views.
 */
package app.binding.generated;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EPinView;

public abstract class EmaEmailConfirmBinding extends ViewDataBinding {

    @NonNull
    public final TextView backTV;

    @NonNull
    public final TextView congratulationsTextView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView contentScrollView;

    @NonNull
    public final TextView continueTextView;

    @NonNull
    public final TextView errorTextView;

    @NonNull
    public final TextView orTextView;

    /**
     * Custom PIN entry view, which EmailConfirmBinding takes from the slot mapped to the pinView
     * ID.
     */
    @NonNull
    public final EPinView pinView;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView resendTextView;

    /**
     * Root of the layout; EmailConfirmBinding passes slot 0 here and clears its tag after this
     * constructor returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView skipTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final ImageView topImageView;

    /**
     * Arguments are positional: a subclass must pass views in exactly this order, because several
     * neighbours share the TextView type and a swap would compile but assign the wrong views.
     */
    public EmaEmailConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView backTV, TextView congratulationsTextView, ConstraintLayout contentLayout,
        ScrollView contentScrollView, TextView continueTextView, TextView errorTextView,
        TextView orTextView, EPinView pinView, LinearLayout progressLayout,
        TextView resendTextView, ConstraintLayout rootLayout, TextView skipTextView,
        TextView subtitleTextView, TextView titleTextView, Guideline topGuideline,
        ImageView topImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTV = backTV;
        this.congratulationsTextView = congratulationsTextView;
        this.contentLayout = contentLayout;
        this.contentScrollView = contentScrollView;
        this.continueTextView = continueTextView;
        this.errorTextView = errorTextView;
        this.orTextView = orTextView;
        this.pinView = pinView;
        this.progressLayout = progressLayout;
        this.resendTextView = resendTextView;
        this.rootLayout = rootLayout;
        this.skipTextView = skipTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.topGuideline = topGuideline;
        this.topImageView = topImageView;
    }
}
