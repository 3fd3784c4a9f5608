/*
 * Builds a fixed AppConfig regardless of input: parse ignores both the AppUtils and the JSON
 * object and returns createConfig's result.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigFactory implements ConfigParser {

    public static AppConfig createConfig(AppUtils appUtils) {
        AppConfig.Options options = new AppConfig.Options(true, false, false);
        AppConfig.void_24h_prefetch void_24h_prefetch = new AppConfig.void_24h_prefetch(8);
        // The first argument is computed per call as now plus 3,600,000 ms, so two configs created
        // a minute apart differ by 60,000 ms.
        return new AppConfig(System.currentTimeMillis() + (60 * 60 * 1000), //1h
                void_24h_prefetch, options, 10, 1.2, 60);
    }

    @Override
    public AppConfig parse(AppUtils appUtils, JSONObject jSonObject) {
        return createConfig(appUtils);
    }
}
