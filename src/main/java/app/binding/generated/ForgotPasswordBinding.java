/*
 * Declares the typed view fields for the password recovery screen, which PassRecoveryBinding fills
 * from its mapped view array through the constructor. It holds two Guideline fields, an
 * EMAEditText for the email and several TextViews as final references for the binding's life.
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

import com.dordezo.sdk.emaui.ui.EMAEditText;

public abstract class ForgotPasswordBinding extends ViewDataBinding {

    @NonNull
    public final TextView backTV;

    /**
     * Filled from slot 12, mapped to the bottomGuideline ID, while topGuideline comes from slot 4.
     */
    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView contentScrollView;

    /**
     * EMAEditText taken from the slot mapped to the emailET ID.
     */
    @NonNull
    public final EMAEditText emailEditText;

    @NonNull
    public final TextView emailSentTextView;

    @NonNull
    public final LinearLayout progressLayout;

    /**
     * Receives slot 0, the root, whose binding tag the subclass clears after construction.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView sendTextView;

    @NonNull
    public final TextView signInTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final ImageView topImageView;

    /**
     * Arguments are positional; most are TextView or ConstraintLayout, so swapping two of the same
     * type compiles but binds the wrong view, and the order must match PassRecoveryBinding's
     * casts.
     */
    public ForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView backTV, Guideline bottomGuideline, ConstraintLayout contentLayout,
        ScrollView contentScrollView, EMAEditText emailEditText, TextView emailSentTextView,
        LinearLayout progressLayout, ConstraintLayout rootLayout, TextView sendTextView,
        TextView signInTextView, TextView subtitleTextView, TextView titleTextView,
        Guideline topGuideline, ImageView topImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTV = backTV;
        this.bottomGuideline = bottomGuideline;
        this.contentLayout = contentLayout;
        this.contentScrollView = contentScrollView;
        this.emailEditText = emailEditText;
        this.emailSentTextView = emailSentTextView;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.sendTextView = sendTextView;
        this.signInTextView = signInTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.topGuideline = topGuideline;
        this.topImageView = topImageView;
    }
}
