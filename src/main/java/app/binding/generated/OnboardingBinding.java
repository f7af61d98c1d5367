/*
 * Maps eight id-tagged views plus the root into an array, casts them into the onboarding base
 * fields, and tracks only a dirty flag. No binding expressions run. executeBindings just clears
 * mDirtyFlags, so hasPendingBindings returns true from construction until the first rebind
 * executes. setVariable sends one variable id to setFragment, which only stores the reference.
 */
package app.binding.generated;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ToggleStates;
import app.resources.ViewIds;

import com.dordezo.sdk.emaui.fragment.onboarding.EmaOnboardingFragment;

public class OnboardingBinding extends EmaOnboardingBinding {

    /**
     * Starts at -1L, with all bits set, so the binding counts as pending before its first
     * executeBindings. Every read and write of this field happens under the instance lock.
     */
    public long mDirtyFlags = -1L;

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds; static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.logoIV, 1);
        sViewsWithIds.put(ViewIds.imageIV, 2);
        sViewsWithIds.put(ViewIds.itemsSV, 3);
        sViewsWithIds.put(ViewIds.itemsLL, 4);
        sViewsWithIds.put(ViewIds.skipTV, 5);
        sViewsWithIds.put(ViewIds.nextTV, 6);
        sViewsWithIds.put(ViewIds.bottomGuideline, 7);
        sViewsWithIds.put(ViewIds.progressLL, 8);
    }

    public OnboardingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the array that the other
        // constructor casts from.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
            // This sets the value 2 rather than 1, which still makes hasPendingBindings return
            // true. requestRebind then asks the base class to schedule executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // Only the id ToggleStates.ON is accepted. For any other id nothing is stored, and false
        // tells the caller the variable was not handled. A value of the wrong class throws
        // ClassCastException at the cast.
        if (ToggleStates.ON == variableId) {
            variableSet = true;
            setFragment((EmaOnboardingFragment) variable);
        }
        return variableSet;
    }

    public OnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (id imageIV) goes to logoImage and slot 1 (id logoIV) goes to logoImageView. Slot
        // 0 is the root ConstraintLayout. Casting a null slot succeeds, so a missing view leaves
        // its field null.
        super(bindingComponent, root, 0, (Guideline) bindings[7], (AppCompatImageView) bindings[2], (LinearLayout) bindings[4], (ScrollView) bindings[3], (ImageView) bindings[1], (TextView) bindings[6], (LinearLayout) bindings[8], (ConstraintLayout) bindings[0], (TextView) bindings[5]);
        // Clears the root layout's tag, then records this binding on the root view so it can be
        // found from that view. invalidateAll comes last and marks everything dirty, which
        // requests the first rebind.
        rootLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable EmaOnboardingFragment fragment) {
        // Stores the reference only. No dirty bit is set and no rebind is requested, so nothing on
        // screen changes.
        this.fragment = fragment;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the count passed up is 0. So no field
        // change ever calls for a rebind.
        return false;
    }

}
