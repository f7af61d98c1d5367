/*
 * Wraps the toggle's layout with no named views. The map is empty, so mapBindings fills just the
 * root slot, which becomes rootLayout, and a binding pass changes only dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of firewall_toggle, the firewall switch's own layout; no view of it is named in code.
 */
public class FirewallToggleBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        // Left empty, so no view inside the layout is looked up by id.
        viewIdMap = new SparseIntArray();
    }

    public FirewallToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // One slot, the root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, viewIdMap));
    }

    private FirewallToggleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // The layout's root must be a FrameLayout for this cast to succeed.
        this.rootLayout = (FrameLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Starts the single pending pass; hasPendingBindings reports true until it runs.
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
        // Stores nothing; every variable id is answered with true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
