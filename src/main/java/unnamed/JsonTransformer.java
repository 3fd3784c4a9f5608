package unnamed;

public final class JsonTransformer {
  private static JsonTransformer instance;

  private JsonTransformer() {}

  /**
   * Returns the processed text, the unchanged input when not selected, or null for null input.
   */
  public static String transform(final String strs) {
    String returnValue = null;

    try {
      new InitGuardB();
      returnValue = (new DefaultPayloadProcessor()).process(strs);
    } catch (Exception e) {

    }
    return returnValue;
  }

  public static JsonTransformer getInstance() {
    if (instance == null) {
      instance = new JsonTransformer();
    }

    return instance;
  }
}
