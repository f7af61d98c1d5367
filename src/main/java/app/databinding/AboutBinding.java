/*
 * Abstract holder of five views of the about screen. A subclass finds them and passes them in;
 * none may be missing, since each field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_about that AboutFragment reads; SiteItemBinding binds them.
 */
public abstract class AboutBinding extends ViewDataBinding {

    @NonNull
    public final TextView backIV;

    @NonNull
    public final AppCompatImageView iconIV;

    @NonNull
    public final AppCompatImageView netIV;

    @NonNull
    public final TextView siteTV;

    @NonNull
    public final FrameLayout titleFL;

    /**
     * Protected, so only subclasses construct it; the views are assigned after ViewDataBinding has
     * taken the component, root and field count.
     */
    protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView backIV, AppCompatImageView iconIV, AppCompatImageView netIV, TextView siteTV, FrameLayout titleFL) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIV = backIV;
        this.iconIV = iconIV;
        this.netIV = netIV;
        this.siteTV = siteTV;
        this.titleFL = titleFL;
    }
}
