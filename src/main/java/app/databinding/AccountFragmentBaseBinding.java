/*
 * Holds typed references to the views of one inflated layout, so callers reach each widget through
 * a field instead of a lookup by id. A concrete subclass finds the views and hands them to the
 * single constructor. That constructor passes the binding component, root view and local field
 * count up to ViewDataBinding, then stores each view in a public final field. All eighteen fields
 * are fixed once construction ends and are shared by every holder of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract: it has no mapping table and no binding logic of its own, and a subclass such as
 * AccountFragmentBinding supplies both.
 */
public abstract class AccountFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView accountTypeTV;

    @NonNull
    public final AppCompatImageView arrowIV;

    @NonNull
    public final LinearLayout authLayout;

    /**
     * Typed as plain View, so the subclass's (View) cast accepts whatever widget sits at slot 18.
     */
    @NonNull
    public final View bottomSpace;

    @NonNull
    public final LinearLayout helpLayout;

    @NonNull
    public final TextView logoutTV;

    @NonNull
    public final LinearLayout purchasesLayout;

    /**
     * The only ProgressBar here; it receives slot 14 (R.id.purchasesPB) from
     * AccountFragmentBinding.
     */
    @NonNull
    public final ProgressBar purchasesPB;

    @NonNull
    public final TextView purchasesTitleTV;

    @NonNull
    public final TextView restorePurchaseText;

    @NonNull
    public final AppCompatImageView salesBannerIcon;

    @NonNull
    public final LinearLayout salesBannerLL;

    /**
     * Also a plain View; it receives slot 11 (R.id.salesBannerRedDotView).
     */
    @NonNull
    public final View salesBannerRedDotView;

    /**
     * Receives slot 4, whose id is R.id.signUpSignInTV, so the field name and the id differ.
     */
    @NonNull
    public final TextView signUpSignInText;

    @NonNull
    public final TextView subscriptionTitleTV;

    @NonNull
    public final TextView subscriptionType;

    @NonNull
    public final TextView timeLeft;

    @NonNull
    public final TextView titleTV;

    /**
     * The parameter order must match the casts in AccountFragmentBinding: slot 3 (accountTypeTV)
     * arrives as accountTypeTV and slot 18 as bottomSpace. Swapping two of the many TextView
     * parameters would still compile but point them at the wrong views.
     */
    public AccountFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView accountTypeTV, AppCompatImageView arrowIV, LinearLayout authLayout, View bottomSpace, LinearLayout helpLayout, TextView logoutTV, LinearLayout purchasesLayout, ProgressBar purchasesPB, TextView purchasesTitleTV, TextView restorePurchaseText, AppCompatImageView salesBannerIcon, LinearLayout salesBannerLL, View salesBannerRedDotView, TextView signUpSignInText, TextView subscriptionTitleTV, TextView subscriptionType, TextView timeLeft, TextView titleTV) {
        // _localFieldCount is forwarded unchanged. AccountFragmentBinding passes 0, which fits its
        // onFieldChange returning false for every field.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountTypeTV = accountTypeTV;
        this.arrowIV = arrowIV;
        this.authLayout = authLayout;
        this.bottomSpace = bottomSpace;
        this.helpLayout = helpLayout;
        this.logoutTV = logoutTV;
        this.purchasesLayout = purchasesLayout;
        this.purchasesPB = purchasesPB;
        this.purchasesTitleTV = purchasesTitleTV;
        this.restorePurchaseText = restorePurchaseText;
        this.salesBannerIcon = salesBannerIcon;
        this.salesBannerLL = salesBannerLL;
        this.salesBannerRedDotView = salesBannerRedDotView;
        this.signUpSignInText = signUpSignInText;
        this.subscriptionTitleTV = subscriptionTitleTV;
        this.subscriptionType = subscriptionType;
        this.timeLeft = timeLeft;
        this.titleTV = titleTV;
    }
}
