/*
 * Maps thirteen id-tagged views plus the root into a 14-slot array. It casts them into the base
 * class's four groups, each made of a LinearLayout, an image and a text. Its only state is one
 * dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero. It declares no variables and observes no
 * fields.
 */
package app.binding.generated;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

public class PassStrengthViewBinding extends PasswordStrengthBindingBase {

    /**
     * -1L marks the binding as pending until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds; static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.passwordStrengthItemsLL, 1);
        sViewsWithIds.put(ViewIds.lengthLL, 2);
        sViewsWithIds.put(ViewIds.lengthImage, 3);
        sViewsWithIds.put(ViewIds.lengthText, 4);
        sViewsWithIds.put(ViewIds.complexLL, 5);
        sViewsWithIds.put(ViewIds.complexImage, 6);
        sViewsWithIds.put(ViewIds.complexText, 7);
        sViewsWithIds.put(ViewIds.multiCaseLL, 8);
        sViewsWithIds.put(ViewIds.multiCaseImage, 9);
        sViewsWithIds.put(ViewIds.multiCaseText, 10);
        sViewsWithIds.put(ViewIds.numbersLL, 11);
        sViewsWithIds.put(ViewIds.numbersImage, 12);
        sViewsWithIds.put(ViewIds.numbersText, 13);
    }

    public PassStrengthViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 13 ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value without storing anything, and returns true in every case.
        return true;
    }

    public PassStrengthViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order with complex first, so the slots read 6,
        // 5, 7 before 3, 2, 4. The items container is slot 1 and the root LinearLayout is slot 0.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[6], (LinearLayout) bindings[5], (AppCompatTextView) bindings[7], (AppCompatImageView) bindings[3], (LinearLayout) bindings[2], (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[9], (LinearLayout) bindings[8], (AppCompatTextView) bindings[10], (AppCompatImageView) bindings[12], (LinearLayout) bindings[11], (AppCompatTextView) bindings[13], (LinearLayout) bindings[1], (LinearLayout) bindings[0]);
        // Clears the root's tag and records this binding on the root view. invalidateAll then
        // requests the first rebind.
        rootLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
