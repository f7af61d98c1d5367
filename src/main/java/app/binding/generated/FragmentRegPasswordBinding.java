/*
 * Holds final references to the 18 views of the RegPassword screen, including the password input,
 * its strength view, three indicator views, and the sign-up and back texts. A subclass resolves
 * each view from the inflated layout and passes them to the constructor in position order. The
 * constructor forwards the binding component, root and observed-field count to ViewDataBinding
 * before assigning the fields.
 */
package app.binding.generated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dordezo.sdk.emaui.ui.EMAEditText;
import com.dordezo.sdk.emaui.ui.EMAPassStrengthView;

public abstract class FragmentRegPasswordBinding extends ViewDataBinding {

    // children
    @NonNull public final TextView backText;
    /**
     * signUpButton is a TextView, not a Button. The subclass fills it from the view with id
     * btnSignup.
     */
    @NonNull public final TextView signUpButton;
    @NonNull public final ConstraintLayout contentConstraintLayout;
    @NonNull public final ScrollView contentScrollView;
    @NonNull public final TextView emailText;
    /**
     * indicator1 to indicator3 are typed only as View, so the cast accepts any view class in those
     * slots.
     */
    @NonNull public final View indicator1;
    @NonNull public final View indicator2;
    @NonNull public final View indicator3;
    @NonNull public final LinearLayout indicatorsLayout;
    @NonNull public final EMAPassStrengthView passStrengthView;
    /**
     * passStrengthViewSpace is a separate Space view with its own id. It is not part of
     * passStrengthView.
     */
    @NonNull public final Space passStrengthViewSpace;
    @NonNull public final EMAEditText passwordEditText;
    @NonNull public final LinearLayout progressLayout;
    @NonNull public final ConstraintLayout regBlockLayout;
    /**
     * Three fields are ConstraintLayouts. rootLayout comes from bindings slot 0, while
     * contentConstraintLayout and regBlockLayout are found by id.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView termsText;
    @NonNull public final TextView titleText;
    @NonNull public final Guideline topGuideline;

    /**
     * Parameter order follows the field declarations, not the slot numbers. Five TextView
     * parameters and three plain View parameters share types, so reordering them still compiles
     * and silently swaps views.
     */
    public FragmentRegPasswordBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView backText,
            TextView signUpButton,
            ConstraintLayout contentConstraintLayout,
            ScrollView contentScrollView,
            TextView emailText,
            View indicator1,
            View indicator2,
            View indicator3,
            LinearLayout indicatorsLayout,
            EMAPassStrengthView passStrengthView,
            Space passStrengthViewSpace,
            EMAEditText passwordEditText,
            LinearLayout progressLayout,
            ConstraintLayout regBlockLayout,
            ConstraintLayout rootLayout,
            TextView termsText,
            TextView titleText,
            Guideline topGuideline
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.backText = backText;
        this.signUpButton = signUpButton;
        this.contentConstraintLayout = contentConstraintLayout;
        this.contentScrollView = contentScrollView;
        this.emailText = emailText;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicatorsLayout = indicatorsLayout;
        this.passStrengthView = passStrengthView;
        this.passStrengthViewSpace = passStrengthViewSpace;
        this.passwordEditText = passwordEditText;
        this.progressLayout = progressLayout;
        this.regBlockLayout = regBlockLayout;
        this.rootLayout = rootLayout;
        this.termsText = termsText;
        this.titleText = titleText;
        this.topGuideline = topGuideline;
    }
}
