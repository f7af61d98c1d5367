/*
 * Binds the password recovery layout to the fields declared by ForgotPasswordBinding. mapBindings
 * fills 14 slots from the root using sViewsWithIds, the second constructor casts each slot into
 * its field in the parent's order, and the binding then invalidates itself. It has no variables,
 * includes or observed fields, so it keeps one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package app.binding.generated;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PassRecoveryBinding extends ForgotPasswordBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no includes, so the ID table alone decides the slots.
        sIncludes = null;
        // Slots 1 to 13 each take one ID and slot 0 is the root, which gives the 14 passed to
        // mapBindings; emailSentTV at slot 7, for example, becomes emailSentTextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.progressLayout, 1);
        sViewsWithIds.put(app.resources.ViewIds.contentSV, 2);
        sViewsWithIds.put(app.resources.ViewIds.contentCL, 3);
        sViewsWithIds.put(app.resources.ViewIds.topGuideline, 4);
        sViewsWithIds.put(app.resources.ViewIds.titleTV, 5);
        sViewsWithIds.put(app.resources.ViewIds.topImageIV, 6);
        sViewsWithIds.put(app.resources.ViewIds.emailSentTV, 7);
        sViewsWithIds.put(app.resources.ViewIds.subtitleTV, 8);
        sViewsWithIds.put(app.resources.ViewIds.emailET, 9);
        sViewsWithIds.put(app.resources.ViewIds.sendTV, 10);
        sViewsWithIds.put(app.resources.ViewIds.signInTV, 11);
        sViewsWithIds.put(app.resources.ViewIds.bottomGuideline, 12);
        sViewsWithIds.put(app.resources.ViewIds.backTV, 13);
    }

    /**
     * -1 marks the binding as pending from construction until invalidateAll sets 0x1.
     */
    public long mDirtyFlags = -1L;
    public PassRecoveryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public PassRecoveryBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slot 12 (bottomGuideline) is passed second, right after backTV, because the parent
        // orders its arguments that way and not by slot.
        super(_bindingComponent, _root, 0
                , (android.widget.TextView) _bindings[13]
                , (androidx.constraintlayout.widget.Guideline) _bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[3]
                , (android.widget.ScrollView) _bindings[2]
                , (com.dordezo.sdk.emaui.ui.EMAEditText) _bindings[9]
                , (android.widget.TextView) _bindings[7]
                , (android.widget.LinearLayout) _bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
                , (android.widget.TextView) _bindings[10]
                , (android.widget.TextView) _bindings[11]
                , (android.widget.TextView) _bindings[8]
                , (android.widget.TextView) _bindings[5]
                , (androidx.constraintlayout.widget.Guideline) _bindings[4]
                , (android.widget.ImageView) _bindings[6]
                );
        // Clears the root's layout tag, then setRootTag links the root and this binding.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending exactly while the flag word is nonzero; there is no included binding to consult.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * A rebind only resets the flags to 0.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
