/*
 * Holds int identifiers for string resources as public static final constants, grouped in the
 * nested StringIds class so callers write ResourceIds.StringIds.name. Each field is a compile-time
 * constant, so the compiler copies its value into every class that reads it. A changed value here
 * reaches a caller only after that caller is recompiled. The class keeps no state and has no
 * methods; every member is a fixed number.
 */
package com.app.resources;

public final class ResourceIds {
    /**
     * Static nested holder, so its constants are reachable without any ResourceIds instance. Each
     * value in it is distinct from every other.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
        public static final int abc_font_family_body_1_material = 2131623944;
        public static final int abc_font_family_body_2_material = 2131623945;
        public static final int abc_font_family_button_material = 2131623946;
        public static final int abc_font_family_caption_material = 2131623947;
        public static final int abc_font_family_display_1_material = 2131623948;
        public static final int abc_font_family_display_2_material = 2131623949;
        public static final int abc_font_family_display_3_material = 2131623950;
        public static final int abc_font_family_display_4_material = 2131623951;
        public static final int abc_font_family_headline_material = 2131623952;
        public static final int abc_font_family_menu_material = 2131623953;
        public static final int abc_font_family_subhead_material = 2131623954;
        public static final int abc_font_family_title_material = 2131623955;
        /**
         * Values rise in declaration order but are not contiguous: abc_font_family_title_material
         * is 2131623955 and the next constant is 2131623966. No code may derive one identifier
         * from another by adding an offset.
         */
        public static final int abc_search_hint = 2131623966;
        public static final int abc_searchview_description_clear = 2131623967;
        public static final int abc_searchview_description_query = 2131623968;
        public static final int abc_searchview_description_search = 2131623969;
        public static final int abc_searchview_description_submit = 2131623970;
        public static final int abc_searchview_description_voice = 2131623971;
        public static final int abc_shareactionprovider_share_with = 2131623972;
        public static final int abc_shareactionprovider_share_with_application = 2131623973;
        public static final int abc_toolbar_collapse_description = 2131623974;
        public static final int rta_dialog_cancel = 2131624057;
        public static final int rta_dialog_message = 2131624058;
        public static final int rta_dialog_no = 2131624059;
        public static final int rta_dialog_ok = 2131624060;
        public static final int rta_dialog_title = 2131624061;
        public static final int search_menu_title = 2131624064;
        public static final int status_bar_notification_info_overflow = 2131624069;
    }
}
