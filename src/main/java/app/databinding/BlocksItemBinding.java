/*
 * Builds the concrete binding for an item layout with a ConstraintLayout root. Four ids in the
 * static table map to slots 1 to 4, and mapBindings fills a 5-slot array from the inflated view.
 * The three-argument constructor casts the slots into the base fields in field order, not slot
 * order. dirtyFlags starts at -1, becomes 1 on invalidateAll and becomes 0 in executeBindings,
 * always under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.R;

public class BlocksItemBinding extends BlocksItemBaseBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;
    @Nullable
    public static final IncludedLayouts includedLayouts;
    /**
     * -1 means every flag is set, so hasPendingBindings is true until the first executeBindings.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.blocksIV, 1);
        viewIdMap.put(R.id.netIV, 2);
        viewIdMap.put(R.id.iconIV, 3);
        viewIdMap.put(R.id.devTV, 4);
    }

    public BlocksItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 is the root slot plus four mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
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
        // Every variableId is accepted and the value discarded.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the pending flag is cleared, and no view state changes.
            this.dirtyFlags = 0;
        }
    }

    public BlocksItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 (R.id.blocksIV) becomes blocksIcon, slot 4 becomes devText, slot 3 (R.id.iconIV)
        // becomes iconIcon and slot 2 (R.id.netIV) becomes netIcon.
        super(bindingComponent, view, 0, (AppCompatImageView)bindings[1], (TextView)bindings[4], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[2]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Removes the mapping tag from the root, then stores this binding on the view through
        // setRootTag.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
