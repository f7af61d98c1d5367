/*
 * Maps seventeen id-tagged views and the root into an 18-slot array and casts them into the
 * RegPassword base fields. It holds no variables and observes no fields. Its only state is
 * mDirtyFlags: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * it. The array constructor fills the fields, tags the root and calls invalidateAll, so a new
 * instance starts with a rebind requested.
 */
package app.binding.generated;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.dordezo.sdk.emaui.ui.EMAEditText;
import com.dordezo.sdk.emaui.ui.EMAPassStrengthView;

public class RegPasswordBinding extends FragmentRegPasswordBinding {

    /**
     * Starts at -1L, so hasPendingBindings returns true before the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds; static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.progressLayout, 1);
        sViewsWithIds.put(ViewIds.contentSV, 2);
        sViewsWithIds.put(ViewIds.contentCL, 3);
        sViewsWithIds.put(ViewIds.topGuideline, 4);
        sViewsWithIds.put(ViewIds.titleTV, 5);
        sViewsWithIds.put(ViewIds.emailTV, 6);
        sViewsWithIds.put(ViewIds.reg_block, 7);
        sViewsWithIds.put(ViewIds.passStrengthViewSpace, 8);
        sViewsWithIds.put(ViewIds.passStrengthView, 9);
        sViewsWithIds.put(ViewIds.passwordET, 10);
        sViewsWithIds.put(ViewIds.indicatorsLL, 11);
        sViewsWithIds.put(ViewIds.indicator1, 12);
        sViewsWithIds.put(ViewIds.indicator2, 13);
        sViewsWithIds.put(ViewIds.indicator3, 14);
        sViewsWithIds.put(ViewIds.termsTermsTV, 15);
        sViewsWithIds.put(ViewIds.btnSignup, 16);
        sViewsWithIds.put(ViewIds.backTV, 17);
    }

    public RegPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 18 slots: 17 ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, because the base is constructed with a local field count
        // of 0.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value, stores nothing, and returns true.
        return true;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag. No view property is set here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true. requestRebind then asks the
            // base class to schedule executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public RegPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order. So backText is slot 17 and
        // signUpButton slot 16 even though they come first. The root ConstraintLayout is slot 0,
        // and the id reg_block fills regBlockLayout from slot 7.
        super(bindingComponent, root, 0
                , (TextView) bindings[17]
                , (TextView) bindings[16]
                , (ConstraintLayout) bindings[3]
                , (ScrollView) bindings[2]
                , (TextView) bindings[6]
                , (View) bindings[12]
                , (View) bindings[13]
                , (View) bindings[14]
                , (LinearLayout) bindings[11]
                , (EMAPassStrengthView) bindings[9]
                , (Space) bindings[8]
                , (EMAEditText) bindings[10]
                , (LinearLayout) bindings[1]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[15]
                , (TextView) bindings[5]
                , (Guideline) bindings[4]
        );
        // Clears the root's tag and records this binding on the root view so it can be found from
        // it. Then it requests the first rebind.
        rootLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

}
