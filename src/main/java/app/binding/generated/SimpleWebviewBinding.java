/*
 * Maps five id-tagged views and the root into a 6-slot array for the web page layout. It passes
 * the five views to the base class and keeps the root FrameLayout in its own field, because the
 * base declares none. Its only state is mDirtyFlags: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reads it under the instance lock.
 */
package app.binding.generated;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public class SimpleWebviewBinding extends EmaSimpleWebViewBinding {

    /**
     * Assigned in the array constructor from slot 0.
     */
    @NonNull public final FrameLayout rootLayout;
    public long mDirtyFlags = -1L;

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds; static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.webView, 1);
        sViewsWithIds.put(ViewIds.incorrectStateLL, 2);
        sViewsWithIds.put(ViewIds.iconIV, 3);
        sViewsWithIds.put(ViewIds.progressBar, 4);
        sViewsWithIds.put(ViewIds.closeTV, 5);
    }

    public SimpleWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value, stores nothing, and returns true.
        return true;
    }

    public SimpleWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, the view with id iconIV, becomes errorIV. Slot 5, the view with id closeTV,
        // becomes closeBtn.
        super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[3], (LinearLayout) bindings[2], (LottieAnimationView) bindings[4], (WebView) bindings[1]);
        // Must be assigned before the setTag call below, which dereferences it. A root that is not
        // a FrameLayout throws ClassCastException here.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
