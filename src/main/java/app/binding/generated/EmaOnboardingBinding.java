/*
 * Declares typed view references for the onboarding screen and one bindable fragment variable. A
 * concrete subclass fills these fields from the inflated layout and implements the setter. The
 * constructor passes the binding component, root and observed-field count up to ViewDataBinding
 * before storing each child, so every child field is final and set once per instance.
 */
package app.binding.generated;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.fragment.onboarding.EmaOnboardingFragment;

public abstract class EmaOnboardingBinding extends ViewDataBinding {

    // variables
    @Bindable public EmaOnboardingFragment fragment;

    // children
    @NonNull public final Guideline bottomGuideline;
    /**
     * There are two image fields. The subclass fills logoImage from the view with id imageIV and
     * logoImageView from the view with id logoIV, so match fields to views by that mapping and not
     * by name.
     */
    @NonNull public final AppCompatImageView logoImage;
    @NonNull public final LinearLayout itemsLayout;
    @NonNull public final ScrollView itemsScrollView;
    @NonNull public final ImageView logoImageView;
    @NonNull public final TextView nextText;
    @NonNull public final LinearLayout progressLayout;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView skipText;

    public EmaOnboardingBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Guideline bottomGuideline,
            AppCompatImageView logoImage,
            LinearLayout itemsLayout,
            ScrollView itemsScrollView,
            ImageView logoImageView,
            TextView nextText,
            LinearLayout progressLayout,
            ConstraintLayout rootLayout,
            TextView skipText
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.bottomGuideline = bottomGuideline;
        this.logoImage = logoImage;
        this.itemsLayout = itemsLayout;
        this.itemsScrollView = itemsScrollView;
        this.logoImageView = logoImageView;
        this.nextText = nextText;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.skipText = skipText;
    }
    /**
     * Each implementation decides whether setting the fragment triggers a rebind. The onboarding
     * subclass only stores it.
     */
    public abstract void setFragment(@Nullable EmaOnboardingFragment fragment);
}
