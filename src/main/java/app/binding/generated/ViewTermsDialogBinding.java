/*
 * Finds the terms sheet's views through mapBindings and passes them to TermsDialogBinding in its
 * constructor order. It then schedules a binding pass that only clears the dirty flag, since
 * executeBindings sets no view.
 */
package app.binding.generated;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Binding of ema_view_terms_dialog: its root (slot 0) is termsRootCL, the other views by id. */
public class ViewTermsDialogBinding extends TermsDialogBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 follow this order; the root, termsRootCL, takes slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsTermsTV, 1);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsEmailET, 2);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsSignUpTV, 3);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsSignUpWPass, 4);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsSignUpSocial, 5);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.termsCancelTV, 6);
    }

    private long mDirtyFlags = -1L;

    public ViewTermsDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root and the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ViewTermsDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TermsDialogBinding's order: termsCancelTV has slot 6 above, so
        // bindings[6] comes first, then the e-mail field from slot 2 and the root from slot 0.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.EditText) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                );
        // The tag mapBindings read is cleared, and this binding is recorded on the root, where
        // DataBindingUtil.getBinding finds it.
        this.termsRootCL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and answers true for any variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
