/*
 * Builds the concrete binding for a layout with a LinearLayout root. A five-entry id table drives
 * ViewDataBinding.mapBindings, which fills a 6-slot array. The three-argument constructor casts
 * slots 1 to 5 into the base class fields and keeps slot 0 as rootLayout. dirtyFlags follows a
 * fixed cycle under the object's lock: -1 at creation, 1 after invalidateAll, 0 after
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.R;

public class AddDomainFragmentBinding extends AddDomainFragmentBaseBinding  {

    /**
     * Slots 1 to 5 belong to the five ids, and slot 0 is reserved for the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    @Nullable
    public static final IncludedLayouts includedLayouts;
    /**
     * Starts at -1, so a new binding reports pending work until executeBindings runs.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleFL, 1);
        viewIdMap.put(R.id.backIV, 2);
        viewIdMap.put(R.id.addIV, 3);
        viewIdMap.put(R.id.domainET, 4);
        viewIdMap.put(R.id.hintTV, 5);
    }

    public AddDomainFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 6 is the root slot plus five mapped ids. If an id is missing from the inflated view, its
        // slot stays empty and the later cast yields null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewIdMap));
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
        // Ignores the value and returns true for any id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag only. No view is updated, since no variables are kept.
            this.dirtyFlags = 0;
        }
    }

    public AddDomainFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slots are consumed out of order: slot 3 (R.id.addIV) becomes addButton, slot 2
        // (R.id.backIV) becomes backButton, slot 4 becomes domainEdit, slot 5 becomes hintText and
        // slot 1 becomes titleFL.
        super(bindingComponent, view, 0, (TextView)bindings[3], (TextView)bindings[2], (AppCompatEditText)bindings[4], (TextView)bindings[5], (FrameLayout)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then attaches this binding to
        // the view.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
