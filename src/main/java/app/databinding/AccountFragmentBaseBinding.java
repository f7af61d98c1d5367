package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for the account screen. Every field is final and set once from the constructor.
 */
public abstract class AccountFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView accountTypeText;

    @NonNull
    public final AppCompatImageView arrowIcon;

    @NonNull
    public final LinearLayout authLayout;

    @NonNull
    public final View bottomSpace;

    @NonNull
    public final LinearLayout helpLayout;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final LinearLayout purchasesLayout;

    @NonNull
    public final ProgressBar purchasesProgress;

    @NonNull
    public final TextView purchasesTitle;

    @NonNull
    public final TextView restorePurchaseText;

    @NonNull
    public final AppCompatImageView salesBannerIcon;

    @NonNull
    public final LinearLayout salesBannerLayout;

    @NonNull
    public final View salesBannerRedDot;

    @NonNull
    public final TextView signUpSignInText;

    @NonNull
    public final TextView subscriptionTitle;

    @NonNull
    public final TextView subscriptionType;

    @NonNull
    public final TextView timeLeft;

    @NonNull
    public final TextView titleText;

    /**
     * The parameter order must match the casts in AccountFragmentBinding: slot 3 (accountTypeTV)
     * arrives as accountTypeText and slot 18 as bottomSpace. Swapping two of the many TextView
     * parameters would still compile but point them at the wrong views.
     */
    public AccountFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView accountTypeText, AppCompatImageView arrowIcon, LinearLayout authLayout, View bottomSpace, LinearLayout helpLayout, TextView logoutText, LinearLayout purchasesLayout, ProgressBar purchasesProgress, TextView purchasesTitle, TextView restorePurchaseText, AppCompatImageView salesBannerIcon, LinearLayout salesBannerLayout, View salesBannerRedDot, TextView signUpSignInText, TextView subscriptionTitle, TextView subscriptionType, TextView timeLeft, TextView titleText) {
        // AccountFragmentBinding passes 0 here because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountTypeText = accountTypeText;
        this.arrowIcon = arrowIcon;
        this.authLayout = authLayout;
        this.bottomSpace = bottomSpace;
        this.helpLayout = helpLayout;
        this.logoutText = logoutText;
        this.purchasesLayout = purchasesLayout;
        this.purchasesProgress = purchasesProgress;
        this.purchasesTitle = purchasesTitle;
        this.restorePurchaseText = restorePurchaseText;
        this.salesBannerIcon = salesBannerIcon;
        this.salesBannerLayout = salesBannerLayout;
        this.salesBannerRedDot = salesBannerRedDot;
        this.signUpSignInText = signUpSignInText;
        this.subscriptionTitle = subscriptionTitle;
        this.subscriptionType = subscriptionType;
        this.timeLeft = timeLeft;
        this.titleText = titleText;
    }
}
