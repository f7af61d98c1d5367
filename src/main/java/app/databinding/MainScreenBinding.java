/*
 * Binds three tab entries, each an icon ImageView and a title TextView, together with their tabsLL
 * container and a notificationDot view, inside a LinearLayout root. The public constructor maps
 * the inflated tree in one pass into nine slots, and the private one casts them into final fields
 * so the screen's code can reach each view directly. No variables or expressions are bound, so the
 * other methods only track whether a rebind is pending.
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
 * Binding of fragment_main_screen_root (MainScreenFragment): the tab bar; fragmentContainer holds the tabs' screens.
 */
public class MainScreenBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivAccount;

    @NonNull
    public final ImageView ivHome;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final View notificationDot;

    @NonNull
    public final LinearLayout tabsLL;

    @NonNull
    public final TextView titleAccount;

    @NonNull
    public final TextView titleHome;

    @NonNull
    public final TextView titleSettings;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Ids are listed tab by tab, icon before title: home takes slots 2 and 3, account 4 and 5, and
     * settings 6 and 7. The dot takes the last slot, 8.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tabsLL, 1);
        viewIdMap.put(R.id.ivHome, 2);
        viewIdMap.put(R.id.titleHome, 3);
        viewIdMap.put(R.id.ivAccount, 4);
        viewIdMap.put(R.id.titleAccount, 5);
        viewIdMap.put(R.id.ivSettings, 6);
        viewIdMap.put(R.id.titleSettings, 7);
        viewIdMap.put(R.id.notificationDot, 8);
    }

    public MainScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The nine slots are the root plus eight mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, viewIdMap));
    }

    private MainScreenBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 passed here is the count of observable local fields, and this binding has none.
        super(bindingComponent, view, 0);
        this.tabsLL = (LinearLayout) bindings[1];
        this.ivHome = (ImageView) bindings[2];
        this.titleHome = (TextView) bindings[3];
        this.ivAccount = (ImageView) bindings[4];
        this.titleAccount = (TextView) bindings[5];
        this.ivSettings = (ImageView) bindings[6];
        this.titleSettings = (TextView) bindings[7];
        this.notificationDot = (View) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means a rebind is due, and both -1 at construction and 1 after
            // invalidateAll qualify.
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
        // Takes any variable id and returns true without storing the value, since the class has no
        // variable fields.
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
