/*
 * Abstract base that holds the sheet's seven views, the root included, as final fields. A subclass
 * finds the views, hands them to the constructor, and handles rebinding.
 */
package app.binding.generated;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the sign-up terms sheet (ema_view_terms_dialog), included in the sign-in layout as
 * SignInBinding.termsDialog.
 */
public abstract class TermsDialogBinding extends ViewDataBinding {

    @NonNull public final TextView termsCancelTV;
    @NonNull public final EditText termsEmailET;
    @NonNull public final ConstraintLayout termsRootCL;
    @NonNull public final TextView termsSignUpSocial;
    @NonNull public final TextView termsSignUpTV;
    @NonNull public final TextView termsSignUpWPass;
    @NonNull public final TextView termsTermsTV;

    /**
     * Takes views already found; ViewTermsDialogBinding passes its root as termsRootCL and 0 as
     * localFieldCount, since it observes no fields.
     */
    public TermsDialogBinding(Object bindingComponent, View root, int localFieldCount,
            TextView termsCancelTV, EditText termsEmailET, ConstraintLayout termsRootCL,
            TextView termsSignUpSocial, TextView termsSignUpTV, TextView termsSignUpWPass,
            TextView termsTermsTV) {
        // ViewDataBinding keeps the component, root and observed-field count; the views are stored
        // after it.
        super(bindingComponent, root, localFieldCount);
        this.termsCancelTV = termsCancelTV;
        this.termsEmailET = termsEmailET;
        this.termsRootCL = termsRootCL;
        this.termsSignUpSocial = termsSignUpSocial;
        this.termsSignUpTV = termsSignUpTV;
        this.termsSignUpWPass = termsSignUpWPass;
        this.termsTermsTV = termsTermsTV;
    }
}
