/*
 * Performs a blocking HTTPS GET. execute first builds the query string with appendParams, then
 * opens the connection, copies headers onto it, reads the whole body as UTF-8 text and wraps the
 * status code and body in an HttpResponse. headers starts empty and is read only inside execute,
 * so entries must be added before that call. The stream and the connection are released in
 * finally, even when connecting or reading throws.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import com.google.firebase.crashlytics.internal.network.HttpResponse;

public final class HttpRequest {

	public HttpRequest(@NonNull String absoluteUrl, @NonNull HashMap<String, String> params) {
		this.url = absoluteUrl;
		this.params = params;
		this.headers = new HashMap<>();
	}

	@NonNull
	public HttpResponse execute() throws IOException, UnsupportedEncodingException {
		InputStream input = null;
		HttpsURLConnection connection = null;
		String body = null;
		try {
			String absoluteUrl = appendParams(url, params);

			Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);

			URL url = new URL(absoluteUrl);
			// The cast requires an https URL; an http URL yields a connection of another class and
			// the cast throws ClassCastException.
			connection = (HttpsURLConnection) url.openConnection();

			// Both the read timeout and the connect timeout are 10 seconds (10000 ms).
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}

			connection.connect();
			int responseCode = connection.getResponseCode();

			// HttpURLConnection.getInputStream throws an IOException for error statuses such as
			// 404, so those responses propagate as exceptions instead of reaching the
			// HttpResponse.
			input = connection.getInputStream();

			if (input != null) {
				Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				// The body is read 8192 chars at a time and appended until read returns -1.
				char[] bytes = new char[8192];
				StringBuilder buffer = new StringBuilder();
				int read;
				while ((read = reader.read(bytes)) != -1) {
					buffer.append(bytes, 0, read);
				}

				body = buffer.toString();
			}

			// body holds the body text, or null when there was no stream.
			return new HttpResponse(responseCode, body);
		} finally {
			if (input != null) {
				input.close();
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder paramBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

		if (!entries.hasNext()) {
			return url;
		}

		Map.Entry<String, String> firstEntry = entries.next();
		paramBuilder.append(firstEntry.getKey())
				.append("=")
				.append(firstEntry.getValue() != null ? URLEncoder.encode(firstEntry.getValue(), "UTF-8") : "");

		while (entries.hasNext()) {
			Map.Entry<String, String> param = entries.next();
			paramBuilder.append("&")
					.append(param.getKey())
					.append("=")
					.append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
		}

		String outputParams = paramBuilder.toString();

		if (outputParams.isEmpty()) {

			return url;
		}

		if (url.contains("?")) {
			if (!url.endsWith("&")) {
				outputParams = "&" + outputParams;
			}

			return url + outputParams;
		} else {
			url = url + "?" + outputParams;
		}

		return url;
	}

	public final HashMap<String, String> headers;
	public final Map<String, String> params;
	public final String url;
}
