package unnamed;

import vng.zing.mp3.R;

/**
 * Android string resource ids under their names, taken from R.string (the plain ints the
 * recovered code held belonged to another build's R and failed at lookup).
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int code_vip_invalid = R.string.code_vip_invalid;

    public static final int error_block_max_size = R.string.error_block_max_size;

    public static final int error_blocked_user = R.string.error_blocked_user;

    public static final int error_connection = R.string.error_connection;

    public static final int error_connection_timed_out = R.string.error_connection_timed_out;
    public static final int error_data = R.string.error_data;

    public static final int error_inaccurate_date_time = R.string.error_inaccurate_date_time;

    public static final int error_inactive_object = R.string.error_inactive_object;

    public static final int error_invalid_data_or_sig = R.string.error_invalid_data_or_sig;
    public static final int error_invalid_vip_code = R.string.error_invalid_vip_code;

    public static final int error_json = R.string.error_json;

    public static final int error_logged_into_another_device = R.string.error_logged_into_another_device;

    public static final int error_login = R.string.error_login;

    public static final int error_no_connection = R.string.error_no_connection;

    public static final int error_playlist_max_size = R.string.error_playlist_max_size;

    public static final int error_privacy_upload = R.string.error_privacy_upload;

    public static final int error_session_expiration = R.string.error_session_expiration;
    public static final int error_transaction_processed = R.string.error_transaction_processed;

    public static final int error_unknown = R.string.error_unknown;

    public static final int error_zalo = R.string.error_zalo;
    public static final int time_system_not_correct = R.string.time_system_not_correct;
}
