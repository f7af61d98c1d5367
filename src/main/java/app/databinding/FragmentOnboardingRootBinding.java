/*
 * Holds typed references to the views of an onboarding root layout so other code can reach them
 * without findViewById. The public constructor has ViewDataBinding.mapBindings walk the inflated
 * tree once and fill an array of slots: the root goes in slot 0 and each id in viewIdMap goes in
 * its mapped slot. The private constructor then casts each slot into a final field. No variables
 * or expressions are bound, so dirtyFlags only records whether a rebind is pending: invalidateAll
 * sets it and schedules a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_onboarding_root (OnboardingRootFragment).
 */
public class FragmentOnboardingRootBinding extends ViewDataBinding {

    @NonNull
    public final TextView bottomTV;

    @NonNull
    public final LinearLayout dotsLL;

    @NonNull
    public final View indicatorView;

    @NonNull
    public final FrameLayout netContainer;

    @NonNull
    public final View netDot;

    @NonNull
    public final TextView topTV;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Maps a view id to its slot in the bindings array. Slots start at 1 because slot 0 belongs to
     * the root, and every slot number must stay below the array size passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.viewPager, 1);
        viewIdMap.put(R.id.dotsLL, 2);
        viewIdMap.put(R.id.topTV, 3);
        viewIdMap.put(R.id.bottomTV, 4);
        viewIdMap.put(R.id.indicatorView, 5);
        viewIdMap.put(R.id.netContainer, 6);
        viewIdMap.put(R.id.netDot, 7);
    }

    public FragmentOnboardingRootBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 8 slots are the root plus the 7 ids in viewIdMap, so adding an id to the map means
        // raising this count.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
    }

    private FragmentOnboardingRootBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.viewPager = (ViewPager2) bindings[1];
        this.dotsLL = (LinearLayout) bindings[2];
        this.topTV = (TextView) bindings[3];
        this.bottomTV = (TextView) bindings[4];
        this.indicatorView = (View) bindings[5];
        this.netContainer = (FrameLayout) bindings[6];
        this.netDot = (View) bindings[7];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // This runs last, so every field is assigned before a rebind can be scheduled.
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
            // Nothing is evaluated here, so a rebind only lowers the flag.
            this.dirtyFlags = 0;
        }
    }
}
