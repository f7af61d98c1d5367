/*
 * Holds final references to six views of a Tfa method selector layout: four ordered TextViews, a
 * ConstraintLayout and a footer TextView. A subclass supplies them to the constructor, which first
 * hands the binding component, root and observed-field count to ViewDataBinding.
 */
package app.binding.generated;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TfaMethodSelectorBinding extends ViewDataBinding {

    // children
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final TextView tertiaryText;
    @NonNull public final TextView quaternaryText;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final TextView footerText;

    /**
     * Five of the six parameters are TextViews, so the compiler cannot catch a swap among
     * primaryText, secondaryText, tertiaryText, quaternaryText and footerText. Keep the argument
     * order matching the field declarations.
     */
    public TfaMethodSelectorBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView primaryText,
            TextView secondaryText,
            TextView tertiaryText,
            TextView quaternaryText,
            ConstraintLayout contentLayout,
            TextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }
}
