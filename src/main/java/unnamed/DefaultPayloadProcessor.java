package unnamed;

import org.json.JSONObject;

final class DefaultPayloadProcessor implements PayloadProcessor {
    static ConfigSource config = null;

    private static String keyType = null;
    private static String keyVersion = null;
    private static String keyDaastOffEnabled = null;
    private static String keyIdentifier = null;
    private static String valueDaastOffEnabled = null;
    private static String valueTypeNull = null;
    private static String valueTypeDaast = null;
    private static String keyEncoded = null;

    static {
        try {
            new InitGuardA();
            config = ConfigStore.getInstance();

            keyType = config.getValue(ConfigData.keyTypeIndex);
            keyVersion = config.getValue(ConfigData.keyVersionIndex);
            keyDaastOffEnabled = config.getValue(ConfigData.keyDaastOffEnabledIndex);
            keyIdentifier = config.getValue(ConfigData.keyIdentifierIndex);
            valueDaastOffEnabled = config.getValue(ConfigData.valueDaastOffEnabledIndex);
            valueTypeNull = config.getValue(ConfigData.valueTypeNullIndex);
            valueTypeDaast = config.getValue(ConfigData.valueTypeDaastIndex);
            keyEncoded = config.getValue(ConfigData.keyEncodedIndex);

        } catch (Exception e) {

        }
    }

    /**
     * All three must hold: the type is the null type or the daast type, the off flag is not set,
     * and an identifier is present. Only then does random sampling decide.
     */
    private static boolean shouldProcess(final JSONObject packet) {
        boolean returnValue = false;

        try {
            String type = packet.optString(keyType);
            String daastInMediaPayload = packet.optString(keyDaastOffEnabled);
            // optString returns an empty string for a missing key, so a missing identifier fails
            // the length check.
            final String identifier = packet.optString(keyIdentifier);
            if ((type == null || type.equals(valueTypeNull) || type.equals(valueTypeDaast))
                    && (daastInMediaPayload == null || !daastInMediaPayload.equals(valueDaastOffEnabled))
                    && (identifier != null && identifier.length() != 0)) {
                new InitGuardA();

                if (ConfigStore.getInstance().shouldSample()) {
                    returnValue = true;
                }
            }
        } catch (Exception e) {

        }

        return returnValue;
    }

    /**
     * Changes the passed object in place and returns that same object. The daast type is sent to
     * lookup as the null type, and the type is written back only when a value resolves.
     */
    private static JSONObject encodeFields(final JSONObject payloadObject) {
        JSONObject returnValue = payloadObject;

        try {
            String type = payloadObject.optString(keyType);
            if (type != null && type.equals(valueTypeDaast)) {
                type = valueTypeNull;
            }

            final String version = payloadObject.optString(keyVersion);
            final String identifier = payloadObject.optString(keyIdentifier);

            final String value = config.resolve(identifier, type, version);

            if (value == null || value.length() == 0) {
                return returnValue;
            }

            payloadObject.put(keyType, type);
            payloadObject.put(keyEncoded, value);
        } catch (Exception e) {

        }

        return returnValue;
    }

    @Override
    public String getPackageName() {
        String returnValue = null;

        try {
            returnValue = AppContext.getPackageName();
        } catch (Exception e) {

        }

        return returnValue;
    }

    /**
     * Returns the input unchanged when it is empty, is not a JSON object, or is not selected.
     */
    @Override
    public String process(final String texts) {
        String returnValue = texts;

        try {
            if (texts == null || texts.length() == 0) {
                return returnValue;
            }

            final JSONObject packet = new JSONObject(texts);

            if (shouldProcess(packet)) {
                returnValue = encodeFields(packet).toString();
            }
        } catch (Exception e) {

        }

        return returnValue;
    }
}
