/*
 * Holds final references to twelve views of a list layout: back and action icons, title and
 * empty-state text, a RecyclerView inside a SwipeRefreshLayout, a loading ProgressBar, and footer
 * and hint containers. A subclass supplies them once through the constructor, which forwards the
 * first three arguments to ViewDataBinding and copies the rest into same-named fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ListFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView actionIcon;

    /**
     * emptyText and footerText are both TextView, as is titleText, so they are matched only by
     * position.
     */
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * bottomFrame and titleFL are both FrameLayout, another pair that the compiler cannot tell
     * apart.
     */
    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final FrameLayout titleFL;

    @NonNull
    public final LinearLayout hintLL;

    /**
     * Fields are assigned in parameter order, so a subclass must pass its views in exactly this
     * sequence for each field to point at the intended widget.
     */
    public ListFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backIcon, TextView titleText, AppCompatImageView actionIcon, TextView emptyText, LinearLayout contentLayout, ProgressBar pbLoading, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, FrameLayout bottomFrame, TextView footerText, FrameLayout titleFL, LinearLayout hintLL) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.actionIcon = actionIcon;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.pbLoading = pbLoading;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.bottomFrame = bottomFrame;
        this.footerText = footerText;
        this.titleFL = titleFL;
        this.hintLL = hintLL;
    }
}
