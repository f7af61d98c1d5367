/*
 * Finds the method sheet's views by id when constructed, passes them to TfaMethodSelectorBinding,
 * and schedules one binding pass. With no variables or observed fields, every pass only clears the
 * dirty flag.
 */
package app.binding.generated;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding of ema_tfa_methods_bottom_sheet: the e-mail, authenticator and recovery-code methods,
 * the close button and the footer; the root (slot 0) is contentLayout.
 */
public class TfaMethodsBottomSheetBinding extends TfaMethodSelectorBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.emailTV, 1);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.authenticatorTV, 2);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.recoveryTV, 3);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.closeBtn, 4);
        sViewsWithIds.put(com.dordezo.dnsfirewall.R.id.footerTV, 5);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 1; executeBindings
     * zeroes it.
     */
    private long mDirtyFlags = -1L;

    public TfaMethodsBottomSheetBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private TfaMethodsBottomSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, so the root from slot 0 is the fifth
        // view passed.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                );
        // mapBindings has already read the root's tag, so it is cleared; setRootTag then records
        // this binding on the root for DataBindingUtil.getBinding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
