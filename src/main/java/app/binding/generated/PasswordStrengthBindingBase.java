/*
 * Holds final references to the password strength views. There are four groups (complex, length,
 * multiCase, numbers), each with a LinearLayout, an AppCompatImageView and an AppCompatTextView,
 * plus the container of the groups and the root LinearLayout. A subclass looks the views up and
 * passes them in. The constructor forwards the binding component, root and observed-field count to
 * ViewDataBinding, then stores each view once.
 */
package app.binding.generated;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordStrengthBindingBase extends ViewDataBinding {

    // children
    @NonNull public final AppCompatImageView complexImage;
    @NonNull public final LinearLayout complexLL;
    @NonNull public final AppCompatTextView complexText;
    @NonNull public final AppCompatImageView lengthImage;
    @NonNull public final LinearLayout lengthLL;
    @NonNull public final AppCompatTextView lengthText;
    @NonNull public final AppCompatImageView multiCaseImage;
    @NonNull public final LinearLayout multiCaseLL;
    @NonNull public final AppCompatTextView multiCaseText;
    @NonNull public final AppCompatImageView numbersImage;
    @NonNull public final LinearLayout numbersLL;
    @NonNull public final AppCompatTextView numbersText;
    /**
     * Both of these fields are LinearLayouts. The subclass fills passwordStrengthItemsLayout from
     * id passwordStrengthItemsLL and rootLayout from slot 0.
     */
    @NonNull public final LinearLayout passwordStrengthItemsLayout;
    @NonNull public final LinearLayout rootLayout;

    /**
     * The four groups repeat the same three types, so passing one group's views in another group's
     * positions compiles without error and swaps them on screen.
     */
    public PasswordStrengthBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppCompatImageView complexImage,
            LinearLayout complexLL,
            AppCompatTextView complexText,
            AppCompatImageView lengthImage,
            LinearLayout lengthLL,
            AppCompatTextView lengthText,
            AppCompatImageView multiCaseImage,
            LinearLayout multiCaseLL,
            AppCompatTextView multiCaseText,
            AppCompatImageView numbersImage,
            LinearLayout numbersLL,
            AppCompatTextView numbersText,
            LinearLayout passwordStrengthItemsLayout,
            LinearLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.complexImage = complexImage;
        this.complexLL = complexLL;
        this.complexText = complexText;
        this.lengthImage = lengthImage;
        this.lengthLL = lengthLL;
        this.lengthText = lengthText;
        this.multiCaseImage = multiCaseImage;
        this.multiCaseLL = multiCaseLL;
        this.multiCaseText = multiCaseText;
        this.numbersImage = numbersImage;
        this.numbersLL = numbersLL;
        this.numbersText = numbersText;
        this.passwordStrengthItemsLayout = passwordStrengthItemsLayout;
        this.rootLayout = rootLayout;
    }
}
