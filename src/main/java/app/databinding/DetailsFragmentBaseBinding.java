/*
 * Gives a subclass one place to store the views of a details layout. These include image views, a
 * scroll view, a progress bar, several text views, two Material cards, a chip group and linear and
 * frame layouts. The constructor sends the binding component, root and local field count to
 * ViewDataBinding, then copies each argument into the field of the same name. Callers read the
 * fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

/**
 * View holder for a details screen. It keeps twenty-one final view references, each set once from the
 * constructor and never reassigned.
 */
public abstract class DetailsFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leadingIcon;

    /**
     * previewImage and thumbnailImage are both plain ImageView, unlike leadingIcon, which is an
     * AppCompatImageView.
     */
    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final ImageView thumbnailImage;

    /**
     * A ScrollView from the platform widgets, not the NestedScrollView type used by other bindings
     * in this package.
     */
    @NonNull
    public final ScrollView contentSV;

    @NonNull
    public final TextView titleTV;

    @NonNull
    public final ProgressBar loadingPB;

    @NonNull
    public final TextView priceTV;

    @NonNull
    public final TextView periodTV;

    /**
     * A separate TextView from titleTV. The two are independent fields, so setting one does not
     * change the other.
     */
    @NonNull
    public final TextView titleMdTV;

    @NonNull
    public final TextView priceMdTV;

    /**
     * Both cards use the Material components MaterialCardView type and are told apart only by
     * parameter position.
     */
    @NonNull
    public final MaterialCardView purchaseMCV;

    @NonNull
    public final MaterialCardView secondaryCard;

    @NonNull
    public final TextView purchaseTitleTV;

    @NonNull
    public final TextView secondaryCardTitle;

    @NonNull
    public final LinearLayout servicesLL;

    /**
     * A Material ChipGroup, the only container here that is not a platform or AppCompat widget
     * besides the two cards.
     */
    @NonNull
    public final ChipGroup tagChips;

    @NonNull
    public final FrameLayout titleFL;

    @NonNull
    public final TextView continueTV;

    @NonNull
    public final TextView periodMdTV;

    @NonNull
    public final TextView actionText;

    /**
     * The last parameter. A LinearLayout like servicesLL, so a swap between the two is not caught
     * by type.
     */
    @NonNull
    public final LinearLayout servicesMdLL;

    /**
     * Fields are assigned in parameter order, so a subclass must pass its views in exactly this
     * order. previewImage and thumbnailImage share a type, as do purchaseMCV and secondaryCard and
     * most of the TextViews. Swapping any of them still compiles but binds the wrong view.
     */
    public DetailsFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView leadingIcon, ImageView previewImage, ImageView thumbnailImage, ScrollView contentSV, TextView titleTV, ProgressBar loadingPB, TextView priceTV, TextView periodTV, TextView titleMdTV, TextView priceMdTV, MaterialCardView purchaseMCV, MaterialCardView secondaryCard, TextView purchaseTitleTV, TextView secondaryCardTitle, LinearLayout servicesLL, ChipGroup tagChips, FrameLayout titleFL, TextView continueTV, TextView periodMdTV, TextView actionText, LinearLayout servicesMdLL) {
        // _localFieldCount is passed straight to ViewDataBinding, and this class tracks no
        // observable fields itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingIcon = leadingIcon;
        this.previewImage = previewImage;
        this.thumbnailImage = thumbnailImage;
        this.contentSV = contentSV;
        this.titleTV = titleTV;
        this.loadingPB = loadingPB;
        this.priceTV = priceTV;
        this.periodTV = periodTV;
        this.titleMdTV = titleMdTV;
        this.priceMdTV = priceMdTV;
        this.purchaseMCV = purchaseMCV;
        this.secondaryCard = secondaryCard;
        this.purchaseTitleTV = purchaseTitleTV;
        this.secondaryCardTitle = secondaryCardTitle;
        this.servicesLL = servicesLL;
        this.tagChips = tagChips;
        this.titleFL = titleFL;
        this.continueTV = continueTV;
        this.periodMdTV = periodMdTV;
        this.actionText = actionText;
        this.servicesMdLL = servicesMdLL;
    }
}
