/*
 * Declares the typed view fields for the sign-in screen, which AuthBinding fills through the
 * constructor from its mapped view array. Besides views, it holds termsDialog, the binding of an
 * included layout, which AuthBinding observes and forwards its lifecycle calls to. Every field is
 * final and set once in the constructor after ViewDataBinding is initialised.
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

import com.dordezo.sdk.emaui.ui.EMAEditText;

public abstract class SignInBinding extends ViewDataBinding {

    @NonNull
    public final TextView backTV;

    @NonNull
    public final Space bottomSpace;

    /**
     * Takes the view mapped to the contactSupportTV ID; the field name differs from that ID.
     */
    @NonNull
    public final TextView supportTV;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView contentSV;

    /**
     * emailET and passwordET are both EMAEditText, so their places in the constructor must not be
     * swapped.
     */
    @NonNull
    public final EMAEditText emailET;

    @NonNull
    public final TextView emailTV;

    @NonNull
    public final ImageView facebookIV;

    @NonNull
    public final TextView forgotPasswordTV;

    @NonNull
    public final ImageView googleIV;

    @NonNull
    public final ImageView logoIV;

    @NonNull
    public final LinearLayout orLL;

    @NonNull
    public final EMAEditText passwordET;

    @NonNull
    public final TextView proceedTV;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView skipTV;

    @NonNull
    public final LinearLayout socialLL;

    /**
     * A child binding rather than a View; AuthBinding registers it with setContainedBinding and
     * runs its pending bindings from executeBindings.
     */
    @NonNull
    public final TermsDialogBinding termsDialog;

    @NonNull
    public final TextView titleTV;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Arguments are positional and many share a type, so the order must match AuthBinding's casts;
     * AuthBinding passes 1 as _localFieldCount for the observed termsDialog.
     */
    public SignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView backTV, Space bottomSpace, TextView supportTV,
        ConstraintLayout contentLayout, ScrollView contentSV, EMAEditText emailET,
        TextView emailTV, ImageView facebookIV, TextView forgotPasswordTV,
        ImageView googleIV, ImageView logoIV, LinearLayout orLL,
        EMAEditText passwordET, TextView proceedTV, LinearLayout progressLayout,
        ConstraintLayout rootLayout, TextView skipTV, LinearLayout socialLL,
        TermsDialogBinding termsDialog, TextView titleTV, Guideline topGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTV = backTV;
        this.bottomSpace = bottomSpace;
        this.supportTV = supportTV;
        this.contentLayout = contentLayout;
        this.contentSV = contentSV;
        this.emailET = emailET;
        this.emailTV = emailTV;
        this.facebookIV = facebookIV;
        this.forgotPasswordTV = forgotPasswordTV;
        this.googleIV = googleIV;
        this.logoIV = logoIV;
        this.orLL = orLL;
        this.passwordET = passwordET;
        this.proceedTV = proceedTV;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.skipTV = skipTV;
        this.socialLL = socialLL;
        this.termsDialog = termsDialog;
        this.titleTV = titleTV;
        this.topGuideline = topGuideline;
    }
}
