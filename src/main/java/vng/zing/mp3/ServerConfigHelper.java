package vng.zing.mp3;

import com.quadeno.mp3.data.model.ServerConfig;

/** The server config last loaded (ServerConfigSubscriber sets it), and the state of loading it. */
public final class ServerConfigHelper {
    public enum State { IDLE, LOADING, LOADED, ERROR }

    public static volatile ServerConfig config;
    public static volatile State state = State.IDLE;

    /** Null until a config is loaded. */
    public static ServerConfig get() {
        return config;
    }

    public static ServerConfig getConfig() {
        return config;
    }

    public static ServerConfig getServerConfig() {
        return config;
    }
}
