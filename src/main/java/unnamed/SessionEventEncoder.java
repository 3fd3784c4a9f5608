package unnamed;

import com.google.firebase.sessions.EventType;

import java.io.IOException;

public final class SessionEventEncoder implements ReadOnlyStore {
	public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
	public static final EncodedField EVENT_TYPE_KEY = EncodedField.of("eventType");
	public static final EncodedField SESSION_DATA_KEY = EncodedField.of("sessionData");
	public static final EncodedField APPLICATION_INFO_KEY = EncodedField.of("applicationInfo");

	@Override
	public final void encode(Object obj, Object store) throws IOException {
		// obj must be a SessionEventData and store must be a DataStoreState, or the casts throw
		// ClassCastException.
		SessionEventData event = (SessionEventData) obj;
		DataStoreState dataStoreState = (DataStoreState) store;
		EventType eventType = event.eventType;
		// Each field goes under its own key, in a fixed order: event type, session data, then
		// application info.
		dataStoreState.add(EVENT_TYPE_KEY, eventType);
		dataStoreState.add(SESSION_DATA_KEY, event.sessionData);
		dataStoreState.add(APPLICATION_INFO_KEY, event.applicationInfo);
	}

}
