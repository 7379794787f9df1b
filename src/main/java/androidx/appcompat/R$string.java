/*
 * Holds integer resource identifiers for string resources, exposed as public static final
 * constants so other code can look up strings by ID. The class has no state or behaviour of its
 * own, and its constants are only read.
 */
package androidx.appcompat;

public final class R$string {
    /**
     * The constants from here through the toolbar collapse entry rise by exactly one each, from
     * 0x7F10001F to 0x7F100039, so none of them repeats a value.
     */
    public static final int abc_action_bar_home_description = 0x7F10001F;
    public static final int abc_action_bar_up_description = 0x7F100020;
    public static final int abc_action_menu_overflow_description = 0x7F100021;
    public static final int abc_action_mode_done = 0x7F100022;
    public static final int abc_activity_chooser_view_see_all = 0x7F100023;
    public static final int abc_activitychooserview_choose_application = 0x7F100024;
    public static final int abc_capital_off = 0x7F100025;
    public static final int abc_capital_on = 0x7F100026;
    /**
     * The nine shortcut-label constants here run in an unbroken sequence, from 0x7F100027 to
     * 0x7F10002F.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7F100027;
    public static final int abc_menu_ctrl_shortcut_label = 0x7F100028;
    public static final int abc_menu_delete_shortcut_label = 0x7F100029;
    public static final int abc_menu_enter_shortcut_label = 0x7F10002A;
    public static final int abc_menu_function_shortcut_label = 0x7F10002B;
    public static final int abc_menu_meta_shortcut_label = 0x7F10002C;
    public static final int abc_menu_shift_shortcut_label = 0x7F10002D;
    public static final int abc_menu_space_shortcut_label = 0x7F10002E;
    public static final int abc_menu_sym_shortcut_label = 0x7F10002F;
    public static final int abc_prepend_shortcut_label = 0x7F100030;
    public static final int abc_search_hint = 0x7F100031;
    public static final int abc_searchview_description_clear = 0x7F100032;
    public static final int abc_searchview_description_query = 0x7F100033;
    public static final int abc_searchview_description_search = 0x7F100034;
    public static final int abc_searchview_description_submit = 0x7F100035;
    public static final int abc_searchview_description_voice = 0x7F100036;
    public static final int abc_shareactionprovider_share_with = 0x7F100037;
    public static final int abc_shareactionprovider_share_with_application = 0x7F100038;
    public static final int abc_toolbar_collapse_description = 0x7F100039;
    /**
     * This value sits well outside the consecutive block above, so code must not assume that the
     * IDs in this class are contiguous.
     */
    public static final int search_menu_title = 0x7F10018A;

    /**
     * Because the only constructor is private, the class cannot be instantiated from outside and
     * is used only through its static fields.
     */
    private R$string() {
    }
}
