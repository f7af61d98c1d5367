/*
 * Binds an upgrade screen into DetailsFragmentBaseBinding for code written against that base type.
 * The views include a title bar, preview and thumbnail images, and two cards each with a title,
 * price, period and services list. There are also tag chips, action and continue texts, a scroll
 * container and a loading ProgressBar. One mapBindings pass fills twenty-two slots, and the
 * private constructor casts twenty-one of them into the base constructor, keeping the root
 * FrameLayout in this class. Only a pending-rebind flag is tracked, because nothing is bound by
 * expression.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordezo.dnsfirewall.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding of fragment_upgrade_to_md: the DetailsFragmentBaseBinding that UpgradeToMdFragment reads.
 */
public class PurchaseBinding extends DetailsFragmentBaseBinding {

    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Any non-zero value means a rebind is pending, and the initial -1 keeps that true until
     * executeBindings first sets it to 0.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final FrameLayout rootLayout;

    static {
        // Slots run from 1 to 21 and slot 0 is kept for the root, so the largest slot plus one
        // gives the 22 passed to mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleFL, 1);
        viewIdMap.put(R.id.leadingIcon, 2);
        viewIdMap.put(R.id.previewImage, 3);
        viewIdMap.put(R.id.thumbnailImage, 4);
        viewIdMap.put(R.id.purchaseTitleTV, 5);
        viewIdMap.put(R.id.purchaseMCV, 6);
        viewIdMap.put(R.id.titleTV, 7);
        viewIdMap.put(R.id.priceTV, 8);
        viewIdMap.put(R.id.periodTV, 9);
        viewIdMap.put(R.id.servicesLL, 10);
        viewIdMap.put(R.id.secondaryCard, 11);
        viewIdMap.put(R.id.secondaryCardTitle, 12);
        viewIdMap.put(R.id.titleMdTV, 13);
        viewIdMap.put(R.id.priceMdTV, 14);
        viewIdMap.put(R.id.periodMdTV, 15);
        viewIdMap.put(R.id.servicesMdLL, 16);
        viewIdMap.put(R.id.tagChips, 17);
        viewIdMap.put(R.id.actionText, 18);
        viewIdMap.put(R.id.continueTV, 19);
        viewIdMap.put(R.id.contentSV, 20);
        viewIdMap.put(R.id.loadingPB, 21);
    }

    public PurchaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, null, viewIdMap));
    }

    private PurchaseBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: contentSV from
        // slot 20 is the fourth argument, and titleFL from slot 1 is the seventeenth. A slot
        // number changed in viewIdMap must change here as well, or a view lands in the wrong field
        // or fails its cast.
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ScrollView) bindings[20], (TextView) bindings[7], (ProgressBar) bindings[21], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[13], (TextView) bindings[14], (MaterialCardView) bindings[6], (MaterialCardView) bindings[11], (TextView) bindings[5], (TextView) bindings[12], (LinearLayout) bindings[10], (ChipGroup) bindings[17], (FrameLayout) bindings[1], (TextView) bindings[19], (TextView) bindings[15], (TextView) bindings[18], (LinearLayout) bindings[16]);
        this.rootLayout = (FrameLayout) bindings[0];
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
