/*
 * Declares two named int constants; 2131623937, which lies between them, is left unnamed.
 */
package app.resources2;

public final class MenuIds {
    public static final int zs_fragment_help_menu_conversations = 2131623936;
    public static final int zui_message_options_copy_retry_delete = 2131623938;

}
