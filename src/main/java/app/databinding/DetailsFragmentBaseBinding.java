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
 * View holder for a details screen. It keeps twenty final view references, each set once from the
 * constructor and never reassigned.
 */
public abstract class DetailsFragmentBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leadingIcon;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final MaterialCardView primaryCard;

    @NonNull
    public final MaterialCardView secondaryCard;

    @NonNull
    public final TextView primaryCardTitle;

    @NonNull
    public final TextView secondaryCardTitle;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final ChipGroup tagChips;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView footerSubtext;

    @NonNull
    public final TextView actionText;

    /**
     * Fields are assigned in parameter order, so a subclass must pass its views in exactly this
     * order. previewImage and thumbnailImage share a type, as do primaryCard and secondaryCard and
     * most of the TextViews. Swapping any of them still compiles but binds the wrong view.
     */
    public DetailsFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView leadingIcon, ImageView previewImage, ImageView thumbnailImage, ScrollView contentScroll, TextView titleText, ProgressBar loadingProgress, TextView subtitleText, TextView detailText, TextView infoText, TextView statusText, MaterialCardView primaryCard, MaterialCardView secondaryCard, TextView primaryCardTitle, TextView secondaryCardTitle, LinearLayout sectionLayout, ChipGroup tagChips, FrameLayout contentFrame, TextView footerText, TextView footerSubtext, TextView actionText) {
        // _localFieldCount is the number of observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingIcon = leadingIcon;
        this.previewImage = previewImage;
        this.thumbnailImage = thumbnailImage;
        this.contentScroll = contentScroll;
        this.titleText = titleText;
        this.loadingProgress = loadingProgress;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.infoText = infoText;
        this.statusText = statusText;
        this.primaryCard = primaryCard;
        this.secondaryCard = secondaryCard;
        this.primaryCardTitle = primaryCardTitle;
        this.secondaryCardTitle = secondaryCardTitle;
        this.sectionLayout = sectionLayout;
        this.tagChips = tagChips;
        this.contentFrame = contentFrame;
        this.footerText = footerText;
        this.footerSubtext = footerSubtext;
        this.actionText = actionText;
    }
}
