package unnamed;

import org.json.JSONObject;

public class JsonModel<T> {
  public JsonModel() {
  }

  /**
   * To be overriden by child classes.
   *
   * @param obj Instance of JSONObject
   * @return the object built from the JSON
   */
  protected T fromJson(final JSONObject obj) {
    return null;
  }

  /**
   * To be overriden by child classes.
   *
   * @return the JSON form of this object
   */
  protected JSONObject toJson() {
    return null;
  }

  @SuppressWarnings("CloneDoesntCallSuperClone")
  @Override
  protected T clone() {
    T returnValue = null;
    try {
      final JSONObject json = toJson();
      if (json != null) {
        final String postJson = JsonTransformer.getInstance()
            .transform(json.toString());
        if (postJson != null && postJson.length() != 0) {
          returnValue = fromJson(new JSONObject(postJson));
        }
      }
    } catch (Exception ex) {

    }
    return returnValue;
  }
}
