package unnamed;

import java.util.HashMap;
import java.util.Random;

final class ConfigStore implements ConfigSource {

    private static ConfigStore configHandler;

    // Mapping for the integers (keys)
    private HashMap<Integer, String> intMapping = null;
    private HashMap<String, String> packageMapping = null;
    private HashMap<String, String> identifierMapping = null;

    /**
     * AssetLoader must be created first: its constructor fills the ConfigData strings parsed
     * below. Any map stays null when its config string is missing or empty.
     */
    private ConfigStore() {
        try {
            new InitGuardC();
            AssetLoader.getInstance();
            if (intMapping == null || intMapping.size() == 0) {
                intMapping = parseIntMap(ConfigData.intMappingConfig);
            }

            if (packageMapping == null || packageMapping.size() == 0) {
                packageMapping = parseStringMap(ConfigData.packageMappingConfig);
            }

            if (identifierMapping == null || identifierMapping.size() == 0) {
                identifierMapping = parseStringMap(ConfigData.identifierMappingConfig);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Created on first use, and that first call triggers the asset read and decryption.
     */
    public static ConfigStore getInstance() {
        if (configHandler == null) {
            configHandler = new ConfigStore();
        }
        return configHandler;
    }

    @Override
    public String resolve(final String identifierName,
                          final String packageName,
                          final String moduleName) {
        String returnValue = null;

        try {
            new InitGuardB();
            final DefaultPayloadProcessor defaultTransformer = new DefaultPayloadProcessor();

            final String pn = defaultTransformer.getPackageName();

            if (pn == null || pn.length() == 0) {
                return returnValue;
            }

            // Maps missing here mean the asset was unreadable; each check returns null rather than
            // throwing.
            if (intMapping == null || intMapping.size() == 0) {
                return returnValue;
            }

            if (packageMapping == null || packageMapping.size() == 0) {
                return returnValue;
            }

            if (identifierMapping == null || identifierMapping.size() == 0) {
                return returnValue;
            }

            String firstLevelMapping = packageMapping.get(pn);

            if (firstLevelMapping == null || firstLevelMapping.length() == 0) {
                return returnValue;
            }

            final String firstLevelKey = firstLevelMapping + "_" + identifierName + "_" + packageName + "_" + moduleName;

            returnValue = identifierMapping.get(firstLevelKey);
        } catch (Exception e) {

        }

        return returnValue;
    }

    @Override
    public String getValue(final int index) {
        String returnValue = null;

        try {
            if (intMapping == null || intMapping.size() == 0) {
                return returnValue;
            }

            returnValue = intMapping.get(index);
        } catch (Exception e) {

        }

        return returnValue;
    }

    /**
     * Expects "k=v;k=v". For example, "1=a;2=b" gives {1:"a", 2:"b"}. Keys that are not integers
     * are skipped, a repeated key keeps its last value, and text after a second '=' is dropped.
     */
    private static HashMap<Integer, String> parseIntMap(final String mapping) {
        HashMap<Integer, String> returnValue = null;

        try {
            if (mapping == null || mapping.length() == 0) {
                return returnValue;
            }

            final String[] keys = mapping.split(";");

            if (keys == null || keys.length == 0) {
                return returnValue;
            }

            returnValue = new HashMap<Integer, String>();

            try {
                for (final String key : keys) {
                    final String[] valueMapping = key.split("=");
                    if (valueMapping != null && valueMapping.length != 0) {
                        final String indexStr = valueMapping[0];
                        // An entry without '=' throws here, which ends the loop; entries read
                        // before it are kept.
                        final String valueMappingStr = valueMapping[1];
                        try {
                            final int index = Integer.parseInt(indexStr);
                            returnValue.put(index, valueMappingStr);
                        } catch (final Exception e1) {

                        }
                    }
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }

        return returnValue;
    }

    /**
     * Same "k=v;k=v" format with string keys, for example "p=x" gives {"p":"x"}. A later duplicate
     * key overwrites the earlier one.
     */
    private static HashMap<String, String> parseStringMap(final String mapping) {
        HashMap<String, String> returnValue = null;

        try {
            if (mapping == null || mapping.length() == 0) {
                return returnValue;
            }

            final String[] keys = mapping.split(";");

            if (keys == null || keys.length == 0) {
                return returnValue;
            }

            returnValue = new HashMap<String, String>();

            try {
                for (final String key : keys) {
                    final String[] valueMapping = key.split("=");
                    if (valueMapping != null && valueMapping.length > 1) {
                        final String indexStr = valueMapping[0];
                        final String valueMappingStr = valueMapping[1];
                        returnValue.put(indexStr, valueMappingStr);
                    }
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }

        return returnValue;
    }

    @Override
    public boolean shouldSample() {
        boolean sample = false;

        try {
            int samplePercent = AppContext.samplePercent;
            if (samplePercent == 0) {
                return sample;
            }

            // rng for sampling
            int samplingProbability = new Random().nextInt(100);
            if (samplingProbability < samplePercent) {
                sample = true;
            }


        } catch (Exception e) {

        }


        return sample;
    }
}
