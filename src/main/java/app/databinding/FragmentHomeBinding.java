/*
 * Finds the home screen's thirteen views and its FrameLayout root in one mapBindings pass over the
 * inflated layout, casts each to its declared type, and keeps it in a final field. invalidateAll
 * then schedules a binding pass that only clears dirtyFlags. The binding accepts no variables and
 * observes no fields, so the fields are its whole use.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;
import com.dordezo.dnsfirewall.ui.customview.MdCrossPromoView;
import com.dordezo.dnsfirewall.ui.customview.firewalltoggle.FirewallToggle;

/**
 * Binding of fragment_home (HomeFragment).
 */
public class FragmentHomeBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;

    @NonNull
    public final View bottomSpace;

    @NonNull
    public final TextView burnSitesTV;

    @NonNull
    public final View darkOverlay;

    @NonNull
    public final TextView firewallSwitchIssueTV;

    @NonNull
    public final TextView firewallSwitchStatusTV;

    @NonNull
    public final FirewallToggle firewallToggle;

    @NonNull
    public final TextView lastMonthHintTV;

    @NonNull
    public final TextView lastMonthStatisticTV;

    @NonNull
    public final View lock;

    @NonNull
    public final MdCrossPromoView mdCrossPromo;

    @NonNull
    public final TextView todayHintTV;

    @NonNull
    public final TextView todayStatisticTV;

    @NonNull
    public final FrameLayout rootLayout;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        // Each id gets the slot its view takes in the bindings array, 1 to 13; slot 0 stays for
        // the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.backgroundView, 1);
        viewIdMap.put(R.id.darkOverlay, 2);
        viewIdMap.put(R.id.lock, 3);
        viewIdMap.put(R.id.mdCrossPromo, 4);
        viewIdMap.put(R.id.burnSitesTV, 5);
        viewIdMap.put(R.id.todayStatisticTV, 6);
        viewIdMap.put(R.id.todayHintTV, 7);
        viewIdMap.put(R.id.lastMonthStatisticTV, 8);
        viewIdMap.put(R.id.lastMonthHintTV, 9);
        viewIdMap.put(R.id.firewallToggle, 10);
        viewIdMap.put(R.id.firewallSwitchStatusTV, 11);
        viewIdMap.put(R.id.firewallSwitchIssueTV, 12);
        viewIdMap.put(R.id.bottomSpace, 13);
    }

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Fourteen slots: the root plus thirteen ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, null, viewIdMap));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // backgroundView, darkOverlay, lock and bottomSpace are plain View, so their layout types
        // are not checked.
        this.backgroundView = (View) bindings[1];
        this.darkOverlay = (View) bindings[2];
        this.lock = (View) bindings[3];
        // For example, R.id.mdCrossPromo maps to 4, so bindings[4] is that view, cast to
        // MdCrossPromoView; a layout element of another type there fails with ClassCastException.
        this.mdCrossPromo = (MdCrossPromoView) bindings[4];
        this.burnSitesTV = (TextView) bindings[5];
        this.todayStatisticTV = (TextView) bindings[6];
        this.todayHintTV = (TextView) bindings[7];
        this.lastMonthStatisticTV = (TextView) bindings[8];
        this.lastMonthHintTV = (TextView) bindings[9];
        // Slot 10 likewise must hold a FirewallToggle.
        this.firewallToggle = (FirewallToggle) bindings[10];
        this.firewallSwitchStatusTV = (TextView) bindings[11];
        this.firewallSwitchIssueTV = (TextView) bindings[12];
        this.bottomSpace = (View) bindings[13];
        // The root must be a FrameLayout for this cast to succeed.
        this.rootLayout = (FrameLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Leaves dirtyFlags at 1 and requests a rebind, so the first pass is pending once
        // construction ends.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run after the latest invalidateAll.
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
        // Answers true for any id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing the flag is the whole pass; no view is set.
            this.dirtyFlags = 0;
        }
    }
}
