/*
 * Binds a custom-list screen into the fields of ListFragmentBaseBinding, so code written against
 * that base type can drive the title bar, hint, swipe-to-refresh RecyclerView, loading indicator
 * and footer. One mapBindings pass fills thirteen slots. The private constructor casts twelve of
 * them and hands them to the base constructor, keeping only the root in this class. The dirty-flag
 * methods just record whether a rebind is pending, because no expressions are bound.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_custom_list: the ListFragmentBaseBinding that CustomListFragment reads.
 */
public class ListScreenBinding extends ListFragmentBaseBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starts non-zero, so a pending rebind is reported from construction until executeBindings
     * first runs.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleFL, 1);
        viewIdMap.put(R.id.backIcon, 2);
        viewIdMap.put(R.id.titleText, 3);
        viewIdMap.put(R.id.hintLL, 4);
        viewIdMap.put(R.id.emptyText, 5);
        viewIdMap.put(R.id.actionIcon, 6);
        viewIdMap.put(R.id.contentLayout, 7);
        viewIdMap.put(R.id.refreshLayout, 8);
        viewIdMap.put(R.id.recyclerView, 9);
        viewIdMap.put(R.id.pbLoading, 10);
        viewIdMap.put(R.id.bottomFrame, 11);
        viewIdMap.put(R.id.footerText, 12);
    }

    public ListScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 13 slots are the root at 0 and the twelve ids of viewIdMap at 1 to 12.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIdMap));
    }

    private ListScreenBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // actionIcon from slot 6 is passed before emptyText from slot 5, and titleFL from slot 1
        // comes near the end. Moving an id in viewIdMap means changing its index here too, or a
        // view lands in the wrong field or fails its cast.
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[2], (TextView) bindings[3], (AppCompatImageView) bindings[6], (TextView) bindings[5], (LinearLayout) bindings[7], (ProgressBar) bindings[10], (RecyclerView) bindings[9], (SwipeRefreshLayout) bindings[8], (FrameLayout) bindings[11], (TextView) bindings[12], (FrameLayout) bindings[1], (LinearLayout) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
