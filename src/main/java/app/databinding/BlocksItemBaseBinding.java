/*
 * Holds final references to four views of a single item layout, three of them images and one a
 * text view, all assigned once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class BlocksItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView blocksIcon;

    @NonNull
    public final TextView devText;

    @NonNull
    public final AppCompatImageView iconIcon;

    @NonNull
    public final AppCompatImageView netIcon;

    /**
     * Three of the four parameters are AppCompatImageView, so their order is checked only by
     * position. BlocksItemBinding passes slots 1, 4, 3 and 2 here.
     */
    public BlocksItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView blocksIcon, TextView devText, AppCompatImageView iconIcon, AppCompatImageView netIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blocksIcon = blocksIcon;
        this.devText = devText;
        this.iconIcon = iconIcon;
        this.netIcon = netIcon;
    }
}
