/*
 * Makes DialogHelper instances, which need no dependencies: get() goes through newDialogHelper to
 * the no-argument constructor, so every call returns a new DialogHelper.
 */
package helpers;

import app.helpers.DialogHelper;
import dagger.internal.Factory;

/** Dagger factory of the DialogHelper singleton. */
public final class DialogHelperFactory implements Factory<DialogHelper> {
    public DialogHelperFactory() {
    }

    @Override
    public DialogHelper get() {
        return newDialogHelper();
    }

    public static DialogHelperFactory create() {
        return new DialogHelperFactory();
    }

    public static DialogHelper newDialogHelper() {
        return new DialogHelper();
    }
}
