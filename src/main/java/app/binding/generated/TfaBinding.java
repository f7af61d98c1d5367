/*
 * Maps twenty-one id-tagged views and the root into a 22-slot array and casts them into the base
 * class's 22 fields. It sets no view properties. executeBindings only clears mDirtyFlags,
 * invalidateAll sets it and requests a rebind, and hasPendingBindings reads it under the instance
 * lock. No variables or observable fields are handled.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.dordezo.sdk.emaui.ui.EPinView;

public class TfaBinding extends EmaTfaFragmentBinding {

    /**
     * -1L leaves the binding pending from construction until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds; static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.progress_layout, 1);
        sViewsWithIds.put(ViewIds.contentSV, 2);
        sViewsWithIds.put(ViewIds.contentCL, 3);
        sViewsWithIds.put(ViewIds.topGuideline, 4);
        sViewsWithIds.put(ViewIds.titleTV, 5);
        sViewsWithIds.put(ViewIds.topImageIV, 6);
        sViewsWithIds.put(ViewIds.subtitleTV, 7);
        sViewsWithIds.put(ViewIds.pinView, 8);
        sViewsWithIds.put(ViewIds.errorTV, 9);
        sViewsWithIds.put(ViewIds.timerTV, 10);
        sViewsWithIds.put(ViewIds.bottomButtonsLL, 11);
        sViewsWithIds.put(ViewIds.resendEmailCodeTV, 12);
        sViewsWithIds.put(ViewIds.bottomBarDivider1, 13);
        sViewsWithIds.put(ViewIds.anotherTfaTV, 14);
        sViewsWithIds.put(ViewIds.useBackupCodeLL, 15);
        sViewsWithIds.put(ViewIds.useBackupCodeTroubleTV, 16);
        sViewsWithIds.put(ViewIds.useBackupCodeUseTV, 17);
        sViewsWithIds.put(ViewIds.contactSupportLL, 18);
        sViewsWithIds.put(ViewIds.contactSupportTroubleTV, 19);
        sViewsWithIds.put(ViewIds.contactSupportContactTV, 20);
        sViewsWithIds.put(ViewIds.backTV, 21);
    }

    public TfaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: 21 ids plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because the base is given a local field count of 0 and so no field
        // is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value, stores nothing, and returns true.
        return true;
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
        // Setting 1 makes hasPendingBindings return true until executeBindings runs. requestRebind
        // asks the base class to schedule that run.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public TfaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical parameter order, not slot order:
        // anotherTfaText is slot 14, backText slot 21 and topImage slot 6. Twelve arguments are
        // TextViews, so a wrong index still compiles and puts text in the wrong view.
        super(bindingComponent, root, 0
                , (TextView) bindings[14]
                , (TextView) bindings[21]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[20]
                , (LinearLayout) bindings[18]
                , (TextView) bindings[19]
                , (ConstraintLayout) bindings[3]
                , (ScrollView) bindings[2]
                , (TextView) bindings[9]
                , (EPinView) bindings[8]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[12]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[5]
                , (Guideline) bindings[4]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
        );
        // Clears the root layout's tag and records this binding on the root view. Then it requests
        // the first rebind.
        rootLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

}
