/*
 * Builds the concrete binding for a layout with a LinearLayout root. A static table maps each view
 * id to an array slot, and the two-argument constructor has ViewDataBinding.mapBindings fill a
 * 19-slot array from the inflated view. The three-argument constructor then casts those slots into
 * the base class fields and keeps slot 0 as rootLayout. Rebinding is tracked by one dirtyFlags
 * value under the object's lock. It starts at -1; invalidateAll sets it to 1 and schedules a
 * rebind, and executeBindings resets it to 0 without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.R;

public class AccountFragmentBinding extends AccountFragmentBaseBinding  {

    /**
     * Keys are resource ids and values are array slots 1 to 18. Slot 0 is left for the root view,
     * so no id maps to it.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    @Nullable
    public static final IncludedLayouts includedLayouts;
    /**
     * -1 has every bit set, so hasPendingBindings reports true from construction until the first
     * executeBindings clears it to 0.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleTV, 1);
        viewIdMap.put(R.id.authLL, 2);
        viewIdMap.put(R.id.accountTypeTV, 3);
        viewIdMap.put(R.id.signUpSignInTV, 4);
        viewIdMap.put(R.id.arrowIV, 5);
        viewIdMap.put(R.id.subscriptionTitleTV, 6);
        viewIdMap.put(R.id.subscriptionTypeTV, 7);
        viewIdMap.put(R.id.timeLeftTV, 8);
        viewIdMap.put(R.id.salesBannerLL, 9);
        viewIdMap.put(R.id.salesBannerIconIV, 10);
        viewIdMap.put(R.id.salesBannerRedDotView, 11);
        viewIdMap.put(R.id.helpLL, 12);
        viewIdMap.put(R.id.purchasesTitleTV, 13);
        viewIdMap.put(R.id.purchasesPB, 14);
        viewIdMap.put(R.id.purchasesLL, 15);
        viewIdMap.put(R.id.restorePurchaseTV, 16);
        viewIdMap.put(R.id.logoutTV, 17);
        viewIdMap.put(R.id.bottomSpace, 18);
    }

    public AccountFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 19 is one slot for the root plus the 18 mapped ids. For example, the view with id
        // R.id.logoutTV lands in bindings[17] and becomes logoutTV.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, includedLayouts, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending: both the initial -1 and the 1 set by
            // invalidateAll.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        // Called after the lock is released. requestRebind schedules a later executeBindings pass,
        // which brings dirtyFlags back to 0.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored and true is returned for every variableId, so no variable is ever
        // stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag. No view is written, because the class holds no variables or
            // observed fields.
            this.dirtyFlags = 0;
        }
    }

    public AccountFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast must match the real widget type at that slot, or construction fails with a
        // ClassCastException. Argument order follows the base constructor, not slot order.
        super(bindingComponent, view, 0, (TextView)bindings[3], (AppCompatImageView)bindings[5], (LinearLayout)bindings[2], (View)bindings[18], (LinearLayout)bindings[12], (TextView)bindings[17], (LinearLayout)bindings[15], (ProgressBar)bindings[14], (TextView)bindings[13], (TextView)bindings[16], (AppCompatImageView)bindings[10], (LinearLayout)bindings[9], (View)bindings[11], (TextView)bindings[4], (TextView)bindings[6], (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Clears the tag that mapBindings read on the root, then setRootTag records this binding
        // on the view so the library can find it later.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        // Last step, after every field is set, so the first scheduled executeBindings sees a
        // complete binding.
        this.invalidateAll();
    }
}
