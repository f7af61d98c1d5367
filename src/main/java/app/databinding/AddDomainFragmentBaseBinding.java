/*
 * Holds final references to five views of one layout: two TextViews, an edit field, a hint
 * TextView and a FrameLayout. They are set once from the constructor that a subclass calls.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class AddDomainFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView addButton;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final AppCompatEditText domainEdit;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final FrameLayout titleFL;

    /**
     * addButton and backButton are both TextView, so swapping them still compiles.
     * AddDomainFragmentBinding passes slot 3 for addButton and slot 2 for backButton.
     */
    public AddDomainFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addButton, TextView backButton, AppCompatEditText domainEdit, TextView hintText, FrameLayout titleFL) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.backButton = backButton;
        this.domainEdit = domainEdit;
        this.hintText = hintText;
        this.titleFL = titleFL;
    }
}
