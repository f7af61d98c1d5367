/*
 * Adds username and password fields to the styled DialogBuilder dialog by swapping in an auth
 * layout and finding both inputs once the view is built. Its positive button hands both texts to
 * an AuthDialogClickListener when pressed.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import res.LayoutIds;
import res.ViewIds;

public class AuthDialogBuilder extends DialogBuilder {

    /**
     * Set from initView, which the superclass constructor calls, so these fields must stay without
     * initializers or Java would reset them to null after super returns.
     */
    private EditText userName;
    private EditText passInput;

    public AuthDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public View getView(Context context) {
        return View.inflate(context, LayoutIds.auth_dialog_layout, null);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        userName = (EditText) mDialogView.findViewById(ViewIds.username_input);
        passInput = (EditText) mDialogView.findViewById(ViewIds.pass_input);
    }

    public AlertDialog.Builder setPositiveButton(String textId, final AuthDialogClickListener x) {
        return super.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The texts are read when the button is pressed, so they hold whatever the user
                // typed at that moment.
                x.onClick(dialog, which, userName.getText().toString(), passInput.getText().toString());
            }
        });
    }

    public interface AuthDialogClickListener {
        public void onClick(DialogInterface dialog, int which, String username, String password);
    }
}
