/*
 * Binds the help screen's views under a LinearLayout root: a title frame with a back TextView,
 * plus three TextViews for instructions, feedback and about. The public constructor collects them
 * with one mapBindings pass into six slots, and the private one casts each slot to its field.
 * Afterwards only the pending-rebind flag changes: invalidateAll raises it and schedules a rebind,
 * and executeBindings lowers it.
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
import com.dordezo.dnsfirewall.R;

/**
 * Binding of fragment_help (HelpFragment).
 */
public class HelpBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnBack;

    @NonNull
    public final TextView textViewAbout;

    @NonNull
    public final TextView textViewFeedback;

    @NonNull
    public final TextView textViewInstructions;

    @NonNull
    public final FrameLayout titleFL;

    @NonNull
    public final LinearLayout rootLayout;

    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleFL, 1);
        viewIdMap.put(R.id.btnBack, 2);
        viewIdMap.put(R.id.textViewInstructions, 3);
        viewIdMap.put(R.id.textViewFeedback, 4);
        viewIdMap.put(R.id.textViewAbout, 5);
    }

    public HelpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Six is root slot 0 plus slots 1 to 5 from viewIdMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
    }

    private HelpBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.titleFL = (FrameLayout) bindings[1];
        this.btnBack = (TextView) bindings[2];
        this.textViewInstructions = (TextView) bindings[3];
        this.textViewFeedback = (TextView) bindings[4];
        this.textViewAbout = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root carries the layout tag only until the views are mapped.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so it can be looked up again from that view, for
        // example with DataBindingUtil.getBinding.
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
        // This is called after the flag is set and outside the lock. requestRebind schedules
        // executeBindings rather than running it in place.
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
        // There are no expressions to evaluate, so the rebind only clears the flag, and
        // hasPendingBindings then returns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
