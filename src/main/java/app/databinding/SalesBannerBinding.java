/*
 * Binds a sales-banner screen that shows web content, all under a LinearLayout root. Its views are
 * a top bar, a webViewFL FrameLayout, a WebView, a ProgressBar, an incorrectStateLL LinearLayout,
 * and hint and reload TextViews. The public constructor collects them in one mapBindings pass into
 * eight slots, and the private one casts them to final fields. Nothing is bound by expression, so
 * the remaining methods only raise and clear the pending-rebind flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_sales_banner (SalesBannerFragment).
 */
public class SalesBannerBinding extends ViewDataBinding {

    @NonNull
    public final TextView hintTV;

    @NonNull
    public final LinearLayout incorrectStateLL;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView reloadTV;

    @NonNull
    public final LinearLayout topBarLL;

    @NonNull
    public final WebView webView;

    @NonNull
    public final FrameLayout webViewFL;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The map is static and shared by every instance, and only mapBindings reads it, so it is
     * built once.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.topBarLL, 1);
        viewIdMap.put(R.id.webViewFL, 2);
        viewIdMap.put(R.id.webView, 3);
        viewIdMap.put(R.id.progressBar, 4);
        viewIdMap.put(R.id.incorrectStateLL, 5);
        viewIdMap.put(R.id.hintTV, 6);
        viewIdMap.put(R.id.reloadTV, 7);
    }

    public SalesBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // There are eight slots: the root at 0 and seven mapped views at 1 to 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIdMap));
    }

    private SalesBannerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.topBarLL = (LinearLayout) bindings[1];
        this.webViewFL = (FrameLayout) bindings[2];
        this.webView = (WebView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.incorrectStateLL = (LinearLayout) bindings[5];
        this.hintTV = (TextView) bindings[6];
        this.reloadTV = (TextView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so it can later be retrieved from that view.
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
        // Accepts every variable id and ignores the value, because the class has nowhere to store
        // one.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is cleared; a rebind touches no view.
            this.dirtyFlags = 0;
        }
    }
}
