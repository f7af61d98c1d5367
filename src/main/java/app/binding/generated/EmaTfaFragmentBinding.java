/*
 * Holds final references to the 22 views of the Tfa screen. A subclass looks them up in the
 * inflated layout and passes them to the constructor in position order. No @Bindable variable is
 * declared, so no data-binding expression updates these views.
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

public abstract class EmaTfaFragmentBinding extends ViewDataBinding {

    // children
    @NonNull public final TextView anotherTfaText;
    @NonNull public final TextView backText;
    /**
     * This field is typed as a TextView. The subclass casts the view with id bottomBarDivider1
     * into it, so that view must be a TextView or construction fails with a ClassCastException.
     */
    @NonNull public final TextView bottomBarDivider;
    @NonNull public final LinearLayout bottomButtonsLayout;
    @NonNull public final TextView contactSupportContactText;
    @NonNull public final LinearLayout contactSupportLayout;
    @NonNull public final TextView contactSupportTroubleText;
    @NonNull public final ConstraintLayout contentConstraintLayout;
    @NonNull public final ScrollView contentScrollView;
    @NonNull public final TextView errorText;
    /**
     * The subclass cast requires the view with id pinView to be an EPinView from the imported UI
     * library.
     */
    @NonNull public final EPinView pinView;
    @NonNull public final LinearLayout progressLayout;
    @NonNull public final TextView resendEmailCodeText;
    /**
     * Taken from slot 0 of the bindings array, not by id. The subclass clears its tag right after
     * construction.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView timerText;
    @NonNull public final TextView titleText;
    @NonNull public final Guideline topGuideline;
    @NonNull public final ImageView topImage;
    @NonNull public final LinearLayout useBackupCodeLayout;
    @NonNull public final TextView useBackupCodeTroubleText;
    @NonNull public final TextView useBackupCodeUseText;

    /**
     * Parameters are ordered alphabetically by field name, not by layout slot. Twelve of them are
     * TextViews, so swapping two TextView arguments still compiles and binds the wrong view.
     */
    public EmaTfaFragmentBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView anotherTfaText,
            TextView backText,
            TextView bottomBarDivider,
            LinearLayout bottomButtonsLayout,
            TextView contactSupportContactText,
            LinearLayout contactSupportLayout,
            TextView contactSupportTroubleText,
            ConstraintLayout contentConstraintLayout,
            ScrollView contentScrollView,
            TextView errorText,
            EPinView pinView,
            LinearLayout progressLayout,
            TextView resendEmailCodeText,
            ConstraintLayout rootLayout,
            TextView subtitleText,
            TextView timerText,
            TextView titleText,
            Guideline topGuideline,
            ImageView topImage,
            LinearLayout useBackupCodeLayout,
            TextView useBackupCodeTroubleText,
            TextView useBackupCodeUseText
    ) {
        // localFieldCount is the number of observable fields the base class tracks. TfaBinding
        // passes 0.
        super(bindingComponent, root, localFieldCount);

        // children
        this.anotherTfaText = anotherTfaText;
        this.backText = backText;
        this.bottomBarDivider = bottomBarDivider;
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.contactSupportContactText = contactSupportContactText;
        this.contactSupportLayout = contactSupportLayout;
        this.contactSupportTroubleText = contactSupportTroubleText;
        this.contentConstraintLayout = contentConstraintLayout;
        this.contentScrollView = contentScrollView;
        this.errorText = errorText;
        this.pinView = pinView;
        this.progressLayout = progressLayout;
        this.resendEmailCodeText = resendEmailCodeText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.timerText = timerText;
        this.titleText = titleText;
        this.topGuideline = topGuideline;
        this.topImage = topImage;
        this.useBackupCodeLayout = useBackupCodeLayout;
        this.useBackupCodeTroubleText = useBackupCodeTroubleText;
        this.useBackupCodeUseText = useBackupCodeUseText;
    }
}
