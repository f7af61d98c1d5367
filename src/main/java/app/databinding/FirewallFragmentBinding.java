/*
 * Builds the concrete binding for a layout with a FrameLayout root. A 26-entry id table tells
 * ViewDataBinding.mapBindings where to place each found view in a 27-slot array. The
 * three-argument constructor casts every slot into the base class fields and keeps slot 0 as
 * rootLayout. Pending work is tracked by one dirtyFlags value guarded by the object's lock: -1 at
 * creation, 1 after invalidateAll, 0 once executeBindings runs. No variables or observable fields
 * take part.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordezo.dnsfirewall.R;

public class FirewallFragmentBinding extends FirewallFragmentBaseBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;
    @Nullable
    public static final IncludedLayouts includedLayouts;
    /**
     * -1 sets all bits, so hasPendingBindings returns true until executeBindings first runs.
     */
    public long dirtyFlags = -1;
    /**
     * Slot 0 of the bindings array. No id in viewIdMap points to it.
     */
    @NonNull
    public final FrameLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleTV, 1);
        // The id name differs from the base field it feeds, swipeRefresh.
        viewIdMap.put(R.id.swipeRefreshLayout, 2);
        viewIdMap.put(R.id.scrollView, 3);
        viewIdMap.put(R.id.firewallSwitchLL, 4);
        viewIdMap.put(R.id.firewallIconIV, 5);
        viewIdMap.put(R.id.firewallNameTV, 6);
        viewIdMap.put(R.id.firewallSwitchMaterial, 7);
        viewIdMap.put(R.id.firewallSwitchInfoLL, 8);
        viewIdMap.put(R.id.otherSettingsFL, 9);
        viewIdMap.put(R.id.buttonsLL, 10);
        viewIdMap.put(R.id.blackListLL, 11);
        viewIdMap.put(R.id.blackListCountTV, 12);
        viewIdMap.put(R.id.whiteListLL, 13);
        viewIdMap.put(R.id.whiteListCountTV, 14);
        viewIdMap.put(R.id.presetsTitleTV, 15);
        viewIdMap.put(R.id.recyclerView, 16);
        viewIdMap.put(R.id.dividerView, 17);
        viewIdMap.put(R.id.otherSettingsBlurFL, 18);
        viewIdMap.put(R.id.statisticLL, 19);
        viewIdMap.put(R.id.statisticSwitchLL, 20);
        viewIdMap.put(R.id.statisticIconIV, 21);
        viewIdMap.put(R.id.statisticNameTV, 22);
        viewIdMap.put(R.id.statisticSwitchMaterial, 23);
        viewIdMap.put(R.id.statisticHintTV, 24);
        viewIdMap.put(R.id.bottomSpace, 25);
        viewIdMap.put(R.id.pbLoading, 26);
    }

    public FirewallFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 27 is slot 0 for the root plus 26 mapped ids, so valid indices run from 0 to 26.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, includedLayouts, viewIdMap));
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
        // Any id is reported as handled, and the value is dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, matching the local field count of 0 given to the base
        // constructor.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is all the work a rebind does here.
            this.dirtyFlags = 0;
        }
    }

    public FirewallFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments follow base-field order. For example, slot 12 (R.id.blackListCountTV)
        // comes first as blackListCountText, and slot 1 (R.id.titleTV) is second to last as
        // titleTV. A wrong cast type throws ClassCastException here.
        super(bindingComponent, view, 0, (TextView)bindings[12], (LinearLayout)bindings[11], (View)bindings[25], (LinearLayout)bindings[10], (View)bindings[17], (AppCompatImageView)bindings[5], (TextView)bindings[6], (LinearLayout)bindings[8], (LinearLayout)bindings[4], (SwitchMaterial)bindings[7], (FrameLayout)bindings[18], (FrameLayout)bindings[9], (ProgressBar)bindings[26], (TextView)bindings[15], (RecyclerView)bindings[16], (NestedScrollView)bindings[3], (TextView)bindings[24], (AppCompatImageView)bindings[21], (LinearLayout)bindings[19], (TextView)bindings[22], (LinearLayout)bindings[20], (SwitchMaterial)bindings[23], (SwipeRefreshLayout)bindings[2], (TextView)bindings[1], (TextView)bindings[14], (LinearLayout)bindings[13]);
        this.rootLayout = (FrameLayout)bindings[0];
        // The root tag is dropped after mapping and replaced by the binding itself through
        // setRootTag.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
