/*
 * Exposes the views of a global-switch info panel as final fields on a FrameLayout root: a
 * ConstraintLayout of content, a description TextView, btnAction and a further TextView.
 * Construction walks the tree once through mapBindings into five slots and casts them by slot
 * number. After that, only dirtyFlags changes, because no variables or expressions are bound.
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
 * Binding of fragment_global_switch_info (GlobalSwitchInfoFragment).
 */
public class GlobalSwitchInfoBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnAction;

    @NonNull
    public final ConstraintLayout contentCL;

    @NonNull
    public final TextView ok;

    @NonNull
    public final TextView textViewDescription;

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Slot numbers here must agree with the indexes read in the private constructor. For example,
     * btnAction is slot 3 and is read from bindings[3].
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.contentCL, 1);
        viewIdMap.put(R.id.textViewDescription, 2);
        viewIdMap.put(R.id.btnAction, 3);
        viewIdMap.put(R.id.ok, 4);
    }

    public GlobalSwitchInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The five slots are the root plus the four mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    private GlobalSwitchInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.contentCL = (ConstraintLayout) bindings[1];
        this.textViewDescription = (TextView) bindings[2];
        this.btnAction = (TextView) bindings[3];
        this.ok = (TextView) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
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
        // Any variable id is accepted and nothing is kept, because the class has no variable field
        // for the value to go into.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
