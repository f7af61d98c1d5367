/*
 * Builds alert dialogs on a custom inflated layout with its own title, message, icon and divider
 * views, and styles the buttons when the dialog is shown. The constructor calls getView, setView
 * and initView in that order. Subclasses override those hooks to swap the layout and find extra
 * views, and both hooks run before the subclass constructor body. The title, message and icon
 * setters write straight into those views and return this, so chained calls stay on this type.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import res.LayoutIds;
import app.res.VpnResourceIds;
import res.ViewIds;
import res.Wise2Config;

public class DialogBuilder extends AlertDialog.Builder {

    private static final String LOG_TAG = "DialogBuilder";

    /**
     * Inflated in the constructor; every lookup in initView and setCustomView searches inside it.
     */
    protected View mDialogView;

    private TextView mTitle;

    private TextView mMessage;

    private ImageView mIcon;

    private View mDivider;

    public DialogBuilder(Context context) {
        super(context);

        mDialogView = getView(context);
        setView(mDialogView);

        initView(context);
    }

    /**
     * Null buttons are skipped, so callers can pass whatever getButton returned.
     */
    private void setButtonStyle(Button button, int buttonBgResId) {
        if (button != null) {
            button.setBackgroundResource(buttonBgResId);
            button.setTextColor(getContext().getResources().getColorStateList(Wise2Config.dialog_btn_text_selector));
        }
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();

        // Button styling waits for the show event, since AlertDialog's buttons are not ready
        // before then.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ArrayList<Button> buttons = new ArrayList<Button>();

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // Only buttons on screen count, and that count decides which background each one
                // gets.
                if (negativeButton != null && negativeButton.isShown()) {
                    buttons.add(negativeButton);
                }
                if (neutralButton != null && neutralButton.isShown()) {
                    buttons.add(neutralButton);
                }
                if (positiveButton != null && positiveButton.isShown()) {
                    buttons.add(positiveButton);
                }

                // A single visible button gets the single-button background, whichever kind it is.
                if (buttons.size() == 1) {
                    setButtonStyle(buttons.get(0), VpnResourceIds.alert_dialog_single_button_selector);
                } else if (buttons.size() == 2) {
                    // With two buttons, the negative one goes right and the other goes left, so
                    // Cancel plus OK gives Cancel the right background and OK the left; without a
                    // negative button, neutral goes right and positive goes left.
                    if (negativeButton != null) {
                        setButtonStyle(negativeButton, VpnResourceIds.alert_dialog_right_button_selector);
                        setButtonStyle(positiveButton == null ? neutralButton : positiveButton, VpnResourceIds.alert_dialog_left_button_selector);
                    } else {
                        setButtonStyle(neutralButton, VpnResourceIds.alert_dialog_right_button_selector);
                        setButtonStyle(positiveButton, VpnResourceIds.alert_dialog_left_button_selector);
                    }

                } else if (buttons.size() == 3) {
                    setButtonStyle(negativeButton, VpnResourceIds.alert_dialog_right_button_selector);
                    setButtonStyle(neutralButton, VpnResourceIds.alert_dialog_center_button_selector);
                    setButtonStyle(positiveButton, VpnResourceIds.alert_dialog_left_button_selector);
                }
            }
        });

        return dialog;
    }

    public View getView(Context context) {
        return View.inflate(context, LayoutIds.custom_dialog_layout, null);
    }

    /**
     * Layouts returned by getView must contain the alertTitle, message, icon and titleDivider ids,
     * because the setters use these views without null checks.
     */
    public void initView(Context context) {

        mTitle = (TextView) mDialogView.findViewById(ViewIds.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(ViewIds.message);
        // Lets a message longer than its view scroll inside it.
        mMessage.setMovementMethod(new ScrollingMovementMethod());
        mIcon = (ImageView) mDialogView.findViewById(ViewIds.icon);
        mDivider = mDialogView.findViewById(ViewIds.titleDivider);

        // Default colors come from resources, with black message text; later setter calls override
        // them.
        setTitleColor(context.getResources().getColor(Wise2Config.vpnu_sdk_dialog_title_color));
        setDividerColor(context.getResources().getColor(Wise2Config.vpnu_sdk_divider));
        setMessageColor(Color.BLACK);
    }

    /**
     * Applies one color to the message text, the title text and the divider together.
     */
    public DialogBuilder setColor(int color) {
        mMessage.setTextColor(color);
        mTitle.setTextColor(color);
        mDivider.setBackgroundColor(color);
        return this;
    }

    /**
     * Each call inflates a new view and appends it to the customPanel frame, so repeated calls
     * stack views instead of replacing one.
     */
    public DialogBuilder setCustomView(int customViewResourceId, Context context) {
        View customPanelView = View.inflate(context, customViewResourceId, null);
        FrameLayout customPanelFrameLayout = (FrameLayout) mDialogView.findViewById(ViewIds.customPanel);
        customPanelFrameLayout.addView(customPanelView);
        return this;
    }

    public DialogBuilder setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
        return this;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot parse.
     */
    public DialogBuilder setDividerColor(String color) {
        mDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets this layout's own ImageView instead of calling through to the superclass icon setter.
     */
    @Override
    public DialogBuilder setIcon(int resId) {
        mIcon.setImageResource(resId);
        return this;
    }

    @Override
    public DialogBuilder setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    /**
     * The message and title setters write into the custom views and skip AlertDialog.Builder's own
     * title and message handling.
     */
    @Override
    public DialogBuilder setMessage(int resId) {
        mMessage.setText(resId);
        return this;
    }

    @Override
    public DialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    public DialogBuilder setMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    public DialogBuilder setMessageColor(String color) {
        mMessage.setTextColor(Color.parseColor(color));
        return this;
    }

    @Override
    public DialogBuilder setTitle(int resId) {
        mTitle.setText(resId);
        return this;
    }

    @Override
    public DialogBuilder setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public DialogBuilder setTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public DialogBuilder setTitleColor(String color) {
        mTitle.setTextColor(Color.parseColor(color));
        return this;
    }

}
