/*
 * Binds an onboarding welcome screen under a LinearLayout root: two ImageViews, priceTV,
 * purchaseBtn and termsTV. Building it walks the inflated tree once through mapBindings into six
 * slots, then casts each slot into a final field. The binding evaluates no expressions, so after
 * construction only dirtyFlags moves, raised by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_onboarding_welcome (OnboardingWelcomeFragment).
 */
public class OnboardingWelcomeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView blocksIV;

    @NonNull
    public final ImageView guestIV;

    @NonNull
    public final TextView priceTV;

    @NonNull
    public final TextView purchaseBtn;

    @NonNull
    public final TextView termsTV;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * This is filled once in the static block below, before any instance is made. The order of the
     * put calls does not matter, only the slot numbers.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.guestIV, 1);
        viewIdMap.put(R.id.blocksIV, 2);
        viewIdMap.put(R.id.priceTV, 3);
        viewIdMap.put(R.id.purchaseBtn, 4);
        viewIdMap.put(R.id.termsTV, 5);
    }

    public OnboardingWelcomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The six slots are the root plus five mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
    }

    private OnboardingWelcomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.guestIV = (ImageView) bindings[1];
        this.blocksIV = (ImageView) bindings[2];
        this.priceTV = (TextView) bindings[3];
        this.purchaseBtn = (TextView) bindings[4];
        this.termsTV = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // This runs after setRootTag, so the rebind it schedules finds the binding fully set up.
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag to 0 is all a rebind does here.
            this.dirtyFlags = 0;
        }
    }
}
