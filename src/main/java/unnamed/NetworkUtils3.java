/*
 * Reports on the active network through ConnectivityManager: whether it is connected, whether it
 * is Wi-Fi or mobile, and a short label for its type. It also gives the carrier name from
 * TelephonyManager. Each query calls getActiveNetwork afresh rather than caching. A null context
 * makes the boolean checks false and makes both string methods return "?".
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils3 {
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Gives null when no network is active, and every caller below treats null as not
        // connected.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as neither Wi-Fi nor mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Possible labels are "?" for a null context or for a connected network that is neither Wi-Fi
     * nor mobile, and "0" when nothing is connected. Otherwise it gives "wifi" or a mobile
     * generation taken from the subtype.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "?";
        } else {
            NetworkInfo info = getActiveNetwork(context);

            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "4G";
                        // Subtypes not listed here, including any newer than LTE, fall back to
                        // "xG". For example, an LTE connection gives "4G" and an HSPA one gives
                        // "3G".
                        default:
                            return "xG";
                    }
                } else {
                    return "?";
                }
            } else {
                return "0";
            }
        }
    }

    public static String getCarrierName(Context context) {
        if (context == null) {
            return "?";
        } else {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name may be an empty string when it is unknown; only a missing service
            // yields "?".
            return manager != null ? manager.getNetworkOperatorName() : "?";
        }
    }
}
