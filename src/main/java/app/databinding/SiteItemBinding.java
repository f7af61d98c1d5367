/*
 * Builds a binding for an item layout with a ConstraintLayout root. Five ids map to slots 1 to 5,
 * and mapBindings fills a 6-slot array from the inflated view. The three-argument constructor
 * forwards slots 2, 4, 3, 5 and 1, in that order, to the AboutBinding constructor with a local
 * field count of 0, and keeps slot 0 as rootLayout. dirtyFlags goes from -1 to 1 on invalidateAll
 * and to 0 on executeBindings, always under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.R;

public class SiteItemBinding extends AboutBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;
    @Nullable
    public static final IncludedLayouts includedLayouts;
    /**
     * -1 makes hasPendingBindings true until the first executeBindings.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleFL, 1);
        viewIdMap.put(R.id.backIV, 2);
        viewIdMap.put(R.id.netIV, 3);
        viewIdMap.put(R.id.iconIV, 4);
        viewIdMap.put(R.id.siteTV, 5);
    }

    public SiteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 6 is the root slot plus the five ids in viewIdMap.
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The only work a rebind does is to clear this flag.
            this.dirtyFlags = 0;
        }
    }

    public SiteItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 (R.id.backIV) is cast to TextView and passed first, slot 4 (R.id.iconIV) and slot
        // 3 (R.id.netIV) go as AppCompatImageView, slot 5 (R.id.siteTV) as TextView, and slot 1
        // (R.id.titleFL) as FrameLayout.
        super(bindingComponent, view, 0, (TextView)bindings[2], (AppCompatImageView)bindings[4], (AppCompatImageView)bindings[3], (TextView)bindings[5], (FrameLayout)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the root's mapping tag, then setRootTag attaches this binding to the view.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
