/*
 * Mirrors string resource ids from the generated R class as int constants in one nested holder, so
 * callers can reach texts such as error messages without referring to R directly. Each value is a
 * resource id, not the text itself. The text is resolved at runtime through a Context or
 * Resources, so it follows the current locale and configuration.
 */
package unnamed;

import vng.zing.mp3.R;

/**
 * Outer container only; every constant lives in the nested StringResources class.
 */
public final class AppResources {
    /**
     * Each field copies the R.string id of the same name, so renaming or removing a string
     * resource breaks compilation here rather than failing later at runtime.
     */
    public static final class StringResources {
        /**
         * This id and the abc_ ids after it label action bar, activity chooser, search view, share
         * and toolbar controls, the kind of text used for hints and accessibility descriptions.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        public static final int app_name = R.string.app_name;
        /**
         * Most ids from here on name user-facing failure texts: invalid codes, connection
         * problems, bad data or signatures, expired sessions, blocked users and wrong system time.
         */
        public static final int code_vip_invalid = R.string.code_vip_invalid;
        public static final int connect_exception = R.string.connect_exception;
        public static final int connection_timeout = R.string.connection_timeout;
        public static final int data_error = R.string.data_error;
        public static final int error_inactive_object = R.string.error_inactive_object;
        public static final int error_logged_into_another_device = R.string.error_logged_into_another_device;
        public static final int error_playlist_max_size = R.string.error_playlist_max_size;
        public static final int error_user_blocked = R.string.error_user_blocked;
        public static final int incorrect_sig = R.string.incorrect_sig;
        public static final int json_error = R.string.json_error;
        public static final int login_please = R.string.login_please;
        public static final int network_error = R.string.network_error;
        public static final int session_expire = R.string.session_expire;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        public static final int time_system_not_correct = R.string.time_system_not_correct;
        public static final int transaction_processed = R.string.transaction_processed;
        public static final int unknow_error = R.string.unknow_error;
    }
}
