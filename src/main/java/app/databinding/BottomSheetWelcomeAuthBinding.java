/*
 * Finds the sheet's two buttons and its root by id and keeps them in final fields. It runs a
 * single binding pass that only clears dirtyFlags, since executeBindings sets no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of bottom_sheet_welcome_auth (OnboardingWelcomeAuthBottomSheetFragment): sign-in and guest buttons.
 */
public class BottomSheetWelcomeAuthBinding extends ViewDataBinding {

    @NonNull
    public final TextView guestBtn;

    @NonNull
    public final TextView loginBtn;

    @NonNull
    public final LinearLayout rootLayout;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        // R.id.loginBtn lands in slot 1 and R.id.guestBtn in slot 2 of the mapBindings result;
        // slot 0 is the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.loginBtn, 1);
        viewIdMap.put(R.id.guestBtn, 2);
    }

    public BottomSheetWelcomeAuthBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: the root and the two ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
    }

    private BottomSheetWelcomeAuthBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.loginBtn = (TextView) bindings[1];
        this.guestBtn = (TextView) bindings[2];
        // The root comes from slot 0 and must be a LinearLayout, or the cast fails.
        this.rootLayout = (LinearLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Marks the binding dirty and asks for a rebind, so the first pass is already pending when
        // construction ends.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports every variable id as accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
