/*
 * Turns a server-config status response into an observable of the config to apply. A missing body
 * falls back to the cached defaultConfig. An unchanged status reapplies the settings. An updated
 * status compares per-feature hashes with the cache, resets features the server dropped, and then
 * either reapplies the cached config or fetches only the changed features. defaultConfig is
 * changed in place (feature resets, hash removals, timestamp), so these changes carry over to
 * later calls on the same mapper.
 */
package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ServerConfigStatus;
import com.quadeno.mp3.helper.RestApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ServerConfigMapper implements i30 {
	public ServerConfigMapper(RestApi restApi, ServerConfig serverConfig) {
		api = restApi;
		defaultConfig = serverConfig;
	}

	@Override
	public final Object apply(Object o) {
		ApiResponse response = (ApiResponse) o;
		ServerConfigStatus status = (ServerConfigStatus) response.body();
		RxObservable result;

		// A null body emits the cached config, or, when there is none, an error holding a
		// NullPointerException.
		if (status == null) {
			result = defaultConfig != null
					? RxObservable.just(defaultConfig)
					: RxObservable.error(new NullPointerException("Server config is not found"));
		} else if (status.isUpdated()) {
			HashMap<String, String> featureHashes = status.getFeatureHashes();
			long timestamp = status.getTimestamp();

			// Drop the features that the server no longer reports
			if (defaultConfig != null && defaultConfig.featureHashes != null && !featureHashes.isEmpty()) {
				// Example: cached hashes {a:1, b:2} and reported {a:1, c:3} give removed = [b].
				// Feature b is reset to the values of a fresh ServerConfig and its hash is
				// dropped.
				ArrayList<String> removed = new ArrayList<>(defaultConfig.featureHashes.keySet());
				removed.removeAll(featureHashes.keySet());
				if (!removed.isEmpty()) {
					ServerConfig defaults = new ServerConfig();
					for (String feature : removed) {
						defaultConfig.resetFeature(defaults, feature);
						HashMap<String, String> hashes = defaultConfig.featureHashes;
						if (hashes != null) {
							hashes.remove(feature);
						}
					}
				}
			}

			// Collect the features whose hash differs from the cached one
			ArrayList<String> changed;
			// Continuing the example, only c differs and becomes changed. With no cached config or
			// hashes, every reported key counts as changed. When the server reports no hashes at
			// all, changed is empty.
			if (defaultConfig != null && defaultConfig.featureHashes != null && !featureHashes.isEmpty()) {
				changed = new ArrayList<>();
				for (Map.Entry<String, String> entry : featureHashes.entrySet()) {
					String key = entry.getKey();
					if (!TextUtils.equals(defaultConfig.featureHashes.get(key), entry.getValue())) {
						changed.add(key);
					}
				}
			} else {
				changed = new ArrayList<>(featureHashes.keySet());
			}

			// With nothing changed, the cache takes the new timestamp and is reapplied with the
			// reported settings, or with the cached settings when none are reported. The final
			// argument is true here.
			if (CollectionUtils.isEmpty(changed)) {
				if (defaultConfig != null) {
					defaultConfig.timestamp = timestamp;
				}
				ServerConfig.Settings settings = status.getSettings();
				if (settings == null && defaultConfig != null) {
					settings = defaultConfig.settings;
				}
				result = api.applyConfig(defaultConfig, settings, true);
			} else {
				HashMap<String, String> params = new HashMap<>();
				String features;
				if (changed.isEmpty()) {
					features = null;
				} else {
					ArrayList<String> names = new ArrayList<>(changed);
					// Null names are removed first, because TextUtils.join would otherwise write
					// them as "null".
					names.removeAll(Collections.singleton(null));
					features = TextUtils.join(",", names);
				}
				params.put("features", features);
				// Only the changed features are requested, as a comma list such as "c".
				// FeatureConfigMapper then merges the reply using the same status, changed list
				// and timestamp.
				result = api.getApiService().getServerConfig(api.buildParams(params, null))
						.map(new FeatureConfigMapper(api, defaultConfig, status, changed, timestamp));
			}
		} else {
			// A status that is not updated reapplies settings the same way, but with false as the
			// final argument.
			ServerConfig.Settings settings = status.getSettings();
			if (settings == null && defaultConfig != null) {
				settings = defaultConfig.settings;
			}
			result = api.applyConfig(defaultConfig, settings, false);
		}

		return result;
	}

	public final RestApi api;
	public final ServerConfig defaultConfig;
}
