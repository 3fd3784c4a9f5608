/*
 * JSON object holding one key, userId, set to the given value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdJson extends JSONObject {
	public UserIdJson(String userId) throws JSONException {
	    put("userId", userId);
	}
}
