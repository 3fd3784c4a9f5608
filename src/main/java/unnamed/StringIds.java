package unnamed;

/**
 * Android string resource ids used as plain ints. The compiler cannot check them, so each value
 * must equal the id generated for that name, or lookups resolve to another string or fail.
 */
public final class StringIds {
    public static final int app_name = 2131886119;
    public static final int code_vip_invalid = 2131886166;

    public static final int error_block_max_size = 2131886216;

    public static final int error_blocked_user = 2131886217;

    public static final int error_connection = 2131886218;

    public static final int error_connection_timed_out = 2131886219;
    public static final int error_data = 2131886221;

    public static final int error_inaccurate_date_time = 2131886224;

    public static final int error_inactive_object = 2131886225;

    public static final int error_invalid_data_or_sig = 2131886226;
    public static final int error_invalid_vip_code = 2131886228;

    public static final int error_json = 2131886229;

    public static final int error_logged_into_another_device = 2131886230;

    public static final int error_login = 2131886231;

    public static final int error_no_connection = 2131886233;

    public static final int error_playlist_max_size = 2131886235;

    public static final int error_privacy_upload = 2131886236;

    public static final int error_session_expiration = 2131886238;
    public static final int error_transaction_processed = 2131886241;

    public static final int error_unknown = 2131886243;

    public static final int error_zalo = 2131886248;
    public static final int time_system_not_correct = 2131886610;
}
