package unnamed;

/**
 * Source of configured strings by index or composite key, plus the sampling decision.
 */
interface ConfigSource {
  String getValue(int index);

  String resolve(String packageName, String ssp, String module);

  boolean shouldSample();
}
