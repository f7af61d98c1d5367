/*
 * Holds final references to the twenty-six views that FirewallFragmentBinding extracts from its
 * layout. They include two SwitchMaterial toggles, a RecyclerView inside a SwipeRefreshLayout and
 * NestedScrollView, a loading ProgressBar, and several text, image, frame and linear layout views.
 * The only logic is the constructor, which forwards the binding component, root and local field
 * count to ViewDataBinding and then stores every view argument in its same-named field. The
 * parameter order is what ties each field to a slot of the subclass's bindings array.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class FirewallFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView blackListCountText;

    @NonNull
    public final LinearLayout blackListLayout;

    /**
     * Plain View, fed from slot 25 (R.id.bottomSpace).
     */
    @NonNull
    public final View bottomSpace;

    @NonNull
    public final LinearLayout buttonsLayout;

    /**
     * Also a plain View, fed from slot 17 (R.id.dividerView).
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatImageView firewallIcon;

    @NonNull
    public final TextView firewallName;

    @NonNull
    public final LinearLayout firewallSwitchInfoLayout;

    @NonNull
    public final LinearLayout firewallSwitchLL;

    /**
     * Fed from slot 7, whose id is R.id.firewallSwitchMaterial.
     */
    @NonNull
    public final SwitchMaterial firewallSwitch;

    /**
     * otherSettingsBlurFL comes from slot 18 and otherSettingsFL from slot 9. Both are
     * FrameLayout, so only position keeps them apart.
     */
    @NonNull
    public final FrameLayout otherSettingsBlurFL;

    @NonNull
    public final FrameLayout otherSettingsFL;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView presetsTitle;

    /**
     * Fed from slot 16 (R.id.recyclerView).
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A NestedScrollView from slot 3, which lets nested scrolling children such as the
     * RecyclerView cooperate with the outer scroll.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView statisticHint;

    @NonNull
    public final AppCompatImageView statisticIcon;

    @NonNull
    public final LinearLayout statisticLL;

    @NonNull
    public final TextView statisticName;

    @NonNull
    public final LinearLayout statisticSwitchLayout;

    /**
     * The second SwitchMaterial, fed from slot 23 (R.id.statisticSwitchMaterial). It has the same
     * type as firewallSwitch.
     */
    @NonNull
    public final SwitchMaterial statisticSwitch;

    /**
     * Fed from slot 2, whose id is R.id.swipeRefreshLayout, under a shorter field name.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView titleTV;

    /**
     * whiteListCountText (slot 14) and blackListCountText (slot 12) are both TextView.
     */
    @NonNull
    public final TextView whiteListCountText;

    @NonNull
    public final LinearLayout whiteListLayout;

    /**
     * The parameter order is the contract with the subclass, which casts each slot of its bindings
     * array into the matching position. For example, FirewallFragmentBinding passes slot 12
     * (blackListCountTV) as blackListCountText and slot 26 (pbLoading) as pbLoading.
     * Swapping two parameters of the same type still compiles but binds the wrong view.
     */
    public FirewallFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView blackListCountText, LinearLayout blackListLayout, View bottomSpace, LinearLayout buttonsLayout, View dividerView, AppCompatImageView firewallIcon, TextView firewallName, LinearLayout firewallSwitchInfoLayout, LinearLayout firewallSwitchLL, SwitchMaterial firewallSwitch, FrameLayout otherSettingsBlurFL, FrameLayout otherSettingsFL, ProgressBar pbLoading, TextView presetsTitle, RecyclerView recyclerView, NestedScrollView scrollView, TextView statisticHint, AppCompatImageView statisticIcon, LinearLayout statisticLL, TextView statisticName, LinearLayout statisticSwitchLayout, SwitchMaterial statisticSwitch, SwipeRefreshLayout swipeRefresh, TextView titleTV, TextView whiteListCountText, LinearLayout whiteListLayout) {
        // FirewallFragmentBinding passes 0 for _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.blackListCountText = blackListCountText;
        this.blackListLayout = blackListLayout;
        this.bottomSpace = bottomSpace;
        this.buttonsLayout = buttonsLayout;
        this.dividerView = dividerView;
        this.firewallIcon = firewallIcon;
        this.firewallName = firewallName;
        this.firewallSwitchInfoLayout = firewallSwitchInfoLayout;
        this.firewallSwitchLL = firewallSwitchLL;
        this.firewallSwitch = firewallSwitch;
        this.otherSettingsBlurFL = otherSettingsBlurFL;
        this.otherSettingsFL = otherSettingsFL;
        this.pbLoading = pbLoading;
        this.presetsTitle = presetsTitle;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.statisticHint = statisticHint;
        this.statisticIcon = statisticIcon;
        this.statisticLL = statisticLL;
        this.statisticName = statisticName;
        this.statisticSwitchLayout = statisticSwitchLayout;
        this.statisticSwitch = statisticSwitch;
        this.swipeRefresh = swipeRefresh;
        this.titleTV = titleTV;
        this.whiteListCountText = whiteListCountText;
        this.whiteListLayout = whiteListLayout;
    }
}
