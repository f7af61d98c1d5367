/*
 * Finds the popup's six views and its FrameLayout root through mapBindings, stores them in final
 * fields, and schedules one binding pass. dirtyFlags only tracks whether that pass is still
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_custom_popup_screen (AuthRequestFragment, BuyNowFragment).
 */
public class CustomPopupBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final View closeButton;

    @NonNull
    public final ConstraintLayout contentCL;

    @NonNull
    public final View dismissArea;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FrameLayout rootLayout;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        // Slots 1 to 6 follow this order; mapBindings puts the root in slot 0, so the array needs
        // seven entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.dismissArea, 1);
        viewIdMap.put(R.id.contentCL, 2);
        viewIdMap.put(R.id.titleText, 3);
        viewIdMap.put(R.id.bodyText, 4);
        viewIdMap.put(R.id.actionButton, 5);
        viewIdMap.put(R.id.closeButton, 6);
    }

    public CustomPopupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
    }

    private CustomPopupBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // dismissArea and closeButton are typed View, so any view type works there; the TextView
        // and ConstraintLayout casts fail on any other type.
        this.dismissArea = (View) bindings[1];
        this.contentCL = (ConstraintLayout) bindings[2];
        this.titleText = (TextView) bindings[3];
        this.bodyText = (TextView) bindings[4];
        this.actionButton = (TextView) bindings[5];
        this.closeButton = (View) bindings[6];
        // Slot 0 holds the root, cast to FrameLayout.
        this.rootLayout = (FrameLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // invalidateAll sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings stays
        // true until executeBindings runs.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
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
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; no view is set.
            this.dirtyFlags = 0;
        }
    }
}
