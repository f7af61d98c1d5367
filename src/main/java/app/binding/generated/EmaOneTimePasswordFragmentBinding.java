/*
 * Declares the typed view fields for the one-time password screen, which OneTimePasswordBinding
 * fills from its mapped view array through the constructor. Compared with the email confirmation
 * fields, it holds a Space below the error text and a use-password text in place of the skip and
 * or texts. Every field is final and assigned exactly once.
 */
package app.binding.generated;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EPinView;

public abstract class EmaOneTimePasswordFragmentBinding extends ViewDataBinding {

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

    /**
     * Filled from the slot mapped to the errorTvBottomSpace ID; the field name differs from that
     * ID.
     */
    @NonNull
    public final Space errorBottomSpace;

    @NonNull
    public final EPinView pinView;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView resendTextView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final ImageView topImageView;

    /**
     * Filled from slot 15, the usePasswordTV ID, and passed as the last constructor argument.
     */
    @NonNull
    public final TextView usePasswordTextView;

    /**
     * Arguments are positional and many share the TextView type, so the subclass's argument order
     * must match this list exactly; OneTimePasswordBinding passes 0 as _localFieldCount.
     */
    public EmaOneTimePasswordFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView backTV, TextView congratulationsTextView,
        ConstraintLayout contentLayout, ScrollView contentScrollView, TextView continueTextView,
        TextView errorTextView, Space errorBottomSpace, EPinView pinView,
        LinearLayout progressLayout, TextView resendTextView, ConstraintLayout rootLayout,
        TextView subtitleTextView, TextView titleTextView, Guideline topGuideline,
        ImageView topImageView, TextView usePasswordTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTV = backTV;
        this.congratulationsTextView = congratulationsTextView;
        this.contentLayout = contentLayout;
        this.contentScrollView = contentScrollView;
        this.continueTextView = continueTextView;
        this.errorTextView = errorTextView;
        this.errorBottomSpace = errorBottomSpace;
        this.pinView = pinView;
        this.progressLayout = progressLayout;
        this.resendTextView = resendTextView;
        this.rootLayout = rootLayout;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.topGuideline = topGuideline;
        this.topImageView = topImageView;
        this.usePasswordTextView = usePasswordTextView;
    }
}
