package unnamed;

/**
 * Rewrites a text payload; getPackageName supplies the app identity for lookups.
 */
interface PayloadProcessor {
  String getPackageName();

  String process(String payload);
}
