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

import com.dordezo.sdk.emaui.ui.EMAEditText;

/**
 * Holds the views of the sign-in layout, resolved once by the concrete subclass and never
 * reassigned. Every field is final and marked non-null, so the subclass must supply each one.
 */
public abstract class SignInBinding extends ViewDataBinding {

    @NonNull
    public final TextView backTV;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final TextView contactSupportTV;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView contentScrollView;

    @NonNull
    public final EMAEditText emailEditText;

    @NonNull
    public final TextView emailTextView;

    @NonNull
    public final ImageView facebookImageView;

    @NonNull
    public final TextView forgotPasswordTextView;

    @NonNull
    public final ImageView googleImageView;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final LinearLayout orLayout;

    @NonNull
    public final EMAEditText passwordEditText;

    @NonNull
    public final TextView proceedTextView;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView skipTextView;

    @NonNull
    public final LinearLayout socialLayout;

    /**
     * This is the binding of an included layout, not a view. The subclass observes it as local
     * field 0.
     */
    @NonNull
    public final TermsDialogBinding termsDialogBinding;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Arguments are positional and follow alphabetical field order. Many share a type (TextView,
     * ImageView, LinearLayout), so two swapped arguments still compile but wire the wrong view to
     * a field. _localFieldCount goes to ViewDataBinding as the number of observed local fields.
     */
    public SignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView backTV, Space bottomSpace, TextView contactSupportTV,
        ConstraintLayout contentLayout, ScrollView contentScrollView, EMAEditText emailEditText,
        TextView emailTextView, ImageView facebookImageView, TextView forgotPasswordTextView,
        ImageView googleImageView, ImageView logoImageView, LinearLayout orLayout,
        EMAEditText passwordEditText, TextView proceedTextView, LinearLayout progressLayout,
        ConstraintLayout rootLayout, TextView skipTextView, LinearLayout socialLayout,
        TermsDialogBinding termsDialogBinding, TextView titleTextView, Guideline topGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTV = backTV;
        this.bottomSpace = bottomSpace;
        this.contactSupportTV = contactSupportTV;
        this.contentLayout = contentLayout;
        this.contentScrollView = contentScrollView;
        this.emailEditText = emailEditText;
        this.emailTextView = emailTextView;
        this.facebookImageView = facebookImageView;
        this.forgotPasswordTextView = forgotPasswordTextView;
        this.googleImageView = googleImageView;
        this.logoImageView = logoImageView;
        this.orLayout = orLayout;
        this.passwordEditText = passwordEditText;
        this.proceedTextView = proceedTextView;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.skipTextView = skipTextView;
        this.socialLayout = socialLayout;
        this.termsDialogBinding = termsDialogBinding;
        this.titleTextView = titleTextView;
        this.topGuideline = topGuideline;
    }
}
