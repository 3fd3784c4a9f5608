/*
 * Holds a process-wide language setting and wraps the creation of PaymentAlertDialog. Once
 * setLanguage has stored any non-null value, getLanguage answers from the device locale only, so
 * the stored string itself is never returned.
 */
package com.ralravel.zalo.zalosdk.payment.direct;

import android.content.Context;

import com.ralravel.zalo.zalosdk.core.log.Log;

import java.util.Locale;

public class Utils {
	public static String getLanguage(Context context) {
		// With a setting stored, a French default locale gives "my" and a Vietnamese one gives
		// "vi".
		if (language != null) {
			Log.i("debuglog", "default-------locale langauge : "
					+ Locale.getDefault().getLanguage());
			if (!Locale.getDefault().getLanguage().equalsIgnoreCase("vi")){
				return "my";
			}else{
				return "vi";
			}
		}

		// With no stored setting, the raw locale code, such as "en", is returned.
		return Locale.getDefault().getLanguage();
	}

	public static void setLanguage(Context context, String localLang) {
		language = localLang;
	}
	private static String language;
	public static void showAlertDialog(Context context, String message, String posBtn, PaymentAlertDialog.OnOkListener yesListener,final PaymentAlertDialog.OnCancelListener cancelListener) {
		PaymentAlertDialog dialog = new PaymentAlertDialog(context, yesListener, cancelListener);
		dialog.setOkButtonTitle(posBtn);

		dialog.showAlert(message);
	}

	public static void showAlertDialog(Context context, String message,
			PaymentAlertDialog.OnOkListener yesListener) {
		PaymentAlertDialog dialog = new PaymentAlertDialog(context, yesListener);
		dialog.showAlert(message);
	}

}
