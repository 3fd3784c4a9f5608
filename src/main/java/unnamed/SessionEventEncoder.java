/*
 * Encodes a SessionEvent with the Firebase encoders API. It writes the fields eventType,
 * sessionData and applicationInfo, in that order, into the ObjectEncoderContext. Nested values are
 * passed to the context, which encodes them with the encoders registered for their types. The
 * class has no instance state, so the single INSTANCE can be shared.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.sessions.EventType;
import com.google.firebase.sessions.SessionEvent;

import java.io.IOException;

public final class SessionEventEncoder implements ObjectEncoder {
	public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
	public static final FieldDescriptor EVENT_TYPE_KEY = FieldDescriptor.of("eventType");
	public static final FieldDescriptor SESSION_DATA_KEY = FieldDescriptor.of("sessionData");
	public static final FieldDescriptor APPLICATION_INFO_KEY = FieldDescriptor.of("applicationInfo");

	@Override
	public final void encode(Object obj, Object store) throws IOException {
		SessionEvent event = (SessionEvent) obj;
		ObjectEncoderContext dataStoreState = (ObjectEncoderContext) store;
		EventType eventType = event.getEventType();
		dataStoreState.add(EVENT_TYPE_KEY, eventType);
		dataStoreState.add(SESSION_DATA_KEY, event.getSessionData());
		dataStoreState.add(APPLICATION_INFO_KEY, event.getApplicationInfo());
	}

}
