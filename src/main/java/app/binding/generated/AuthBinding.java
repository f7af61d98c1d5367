/*
 * Binds the sign-in layout, including a nested terms dialog layout, to typed view fields. The
 * constructor maps the inflated tree into a 21-slot array through sIncludes and sViewsWithIds,
 * hands the slots to SignInBinding, then links and invalidates the included binding. mDirtyFlags
 * holds two bits: bit 0 is set when the included binding reports a change, and bit 1 is set by
 * invalidateAll. A rebind does no view work of its own beyond clearing the flags and running the
 * included binding's pending bindings, so lifecycle calls are forwarded to termsDialog.
 */
package app.binding.generated;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AuthBinding extends SignInBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, and the include found inside it goes to slot 1, inflated from the
        // terms dialog layout, so slot 1 holds a TermsDialogBinding rather than a View. The size
        // 21 matches the slot count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, new String[]{"ema_view_terms_dialog"}, new int[]{1}, new int[]{app.resources.EmaLayoutIds.ema_view_terms_dialog});
        // Each ID maps to a fixed slot that the second constructor reads by number, so changing a
        // slot here means changing the matching cast there; slots 2 to 20 are each used once.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.resources.ViewIds.progressLayout, 2);
        sViewsWithIds.put(app.resources.ViewIds.contentSV, 3);
        sViewsWithIds.put(app.resources.ViewIds.contentCL, 4);
        sViewsWithIds.put(app.resources.ViewIds.topGuideline, 5);
        sViewsWithIds.put(app.resources.ViewIds.logoIV, 6);
        sViewsWithIds.put(app.resources.ViewIds.titleTV, 7);
        sViewsWithIds.put(app.resources.ViewIds.emailTV, 8);
        sViewsWithIds.put(app.resources.ViewIds.emailET, 9);
        sViewsWithIds.put(app.resources.ViewIds.passwordET, 10);
        sViewsWithIds.put(app.resources.ViewIds.proceedTV, 11);
        sViewsWithIds.put(app.resources.ViewIds.orLL, 12);
        sViewsWithIds.put(app.resources.ViewIds.socialLL, 13);
        sViewsWithIds.put(app.resources.ViewIds.googleIV, 14);
        sViewsWithIds.put(app.resources.ViewIds.facebookIV, 15);
        sViewsWithIds.put(app.resources.ViewIds.bottomSpace, 16);
        sViewsWithIds.put(app.resources.ViewIds.forgotPasswordTV, 17);
        sViewsWithIds.put(app.resources.ViewIds.skipTV, 18);
        sViewsWithIds.put(app.resources.ViewIds.contactSupportTV, 19);
        sViewsWithIds.put(app.resources.ViewIds.backTV, 20);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    /**
     * Builds the slot array from the inflated root and then delegates; the casts in the next
     * constructor expect the tree of the sign-in layout.
     */
    public AuthBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    public AuthBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Passes 1 as the local field count because termsDialog is the one observed field, id 0 in
        // onFieldChange. As an example of the slot mapping, contactSupportTV was put at slot 19,
        // which becomes supportTV.
        super(_bindingComponent, _root, 1
                , (android.widget.TextView) _bindings[20]
                , (android.widget.Space) _bindings[16]
                , (android.widget.TextView) _bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[4]
                , (android.widget.ScrollView) _bindings[3]
                , (com.dordezo.sdk.emaui.ui.EMAEditText) _bindings[9]
                , (android.widget.TextView) _bindings[8]
                , (android.widget.ImageView) _bindings[15]
                , (android.widget.TextView) _bindings[17]
                , (android.widget.ImageView) _bindings[14]
                , (android.widget.ImageView) _bindings[6]
                , (android.widget.LinearLayout) _bindings[12]
                , (com.dordezo.sdk.emaui.ui.EMAEditText) _bindings[10]
                , (android.widget.TextView) _bindings[11]
                , (android.widget.LinearLayout) _bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
                , (android.widget.TextView) _bindings[18]
                , (android.widget.LinearLayout) _bindings[13]
                , (app.binding.generated.TermsDialogBinding) _bindings[1]
                , (android.widget.TextView) _bindings[7]
                , (androidx.constraintlayout.widget.Guideline) _bindings[5]
                );
        // Clears the root's layout binding tag; setRootTag below then ties the root to this
        // binding.
        this.rootLayout.setTag(null);
        // Must follow super(), which assigned termsDialog, and ties the include's rebinds
        // to this binding.
        setContainedBinding(this.termsDialog);
        setRootTag(_root);
        // Sets the initial dirty state and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Sets bit 1 under the lock, then invalidates the included binding as well so that both rebind
     * on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        termsDialog.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending if this binding's flags are nonzero or the included binding still has work;
     * the lock is released before termsDialog is asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (termsDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Gives the included binding the same owner so that its observers follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        termsDialog.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, termsDialog, is observed; any other id returns false and requests no
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTermsDialogBinding((app.binding.generated.TermsDialogBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0 only when fieldId equals ToggleStates.OFF; a true result tells the base class a
     * rebind is needed, while any other field id is ignored.
     */
    public final boolean onChangeTermsDialogBinding(app.binding.generated.TermsDialogBinding TermsDialogBinding, int fieldId) {
        if (fieldId == app.resources.ToggleStates.OFF) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the flags first, so changes reported while the include runs set bits again for a
     * later pass, then executes the included binding's pending work; no views of this layout are
     * set here.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(termsDialog);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): termsDialog
        flag 1 (0x2L): null
        flag mapping end*/
}
