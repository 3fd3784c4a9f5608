package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

final class AssetLoader {

  private static final String TAG = AssetLoader.class.getSimpleName();

  private static AssetLoader instance = null;

  /**
   * Needs AppContext.init first. The three parts must come in order: int map, package map,
   * identifier map. If either marker is missing, substring throws and the ConfigData strings are
   * left as they were.
   */
  private AssetLoader() {
    final Context appContext;
    try {
      appContext = AppContext.appContext;
      try {
        final String assetName = ConfigData.assetTokens[2];
        final String PARENTTAGINPUT = ConfigData.assetTokens[3];
        final String PARENTTAGOUTPUT = ConfigData.assetTokens[4];

        final String fileToRead = AssetLoader.readAsset(appContext, assetName);
        final String startTag = fileToRead.substring(fileToRead.indexOf(PARENTTAGINPUT),fileToRead.indexOf(PARENTTAGOUTPUT));
        final String[] parsed = startTag.replace(PARENTTAGINPUT, "").replace(PARENTTAGOUTPUT, "").split(ConfigData.assetTokens[5]);
        ConfigData.intMappingConfig = decodeConfigLine(parsed[0]);
        ConfigData.packageMappingConfig = decodeConfigLine(parsed[1]);
        ConfigData.identifierMappingConfig = decodeConfigLine(parsed[2]);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
    }
  }

  /**
   * A line holds key, removal tokens and ciphertext, split by the separator. The first three
   * tokens are deleted from the decrypted text, and fewer than three make the whole line null.
   */
  private static String decodeConfigLine(final String line) {
    String returnValue = null;
    try {
      final String seperateParameterToken = ConfigData.assetTokens[6];
      final String[] lineArray = line.split(seperateParameterToken);
      final String aesKey = lineArray[0];
      final String splitTokens = ConfigData.assetTokens[7];
      final String [] token = lineArray[1].split(splitTokens);
      final String aesEncoded = lineArray[2];
      returnValue = EncodingUtils.decodeText(PayloadCrypto.getInstance().decryptValue(aesKey, aesEncoded))
          .replace(token[0], "").replace(token[1], "").replace(token[2], "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return returnValue;
  }

  /**
   * Lines are joined with '\n' and the final newline is dropped. Returns null if the asset cannot
   * be opened or read.
   */
  private static String readAsset(final Context ctx, final String assetPath) {
    String content = null;
    BufferedReader in = null;
    try {
      final StringBuilder buf = new StringBuilder();
      final InputStream is = ctx.getAssets().open(assetPath);
      in = new BufferedReader(new InputStreamReader(is));
      boolean firstLine = true;
      for (String str = in.readLine(); str != null; str = in.readLine()) {
        if (firstLine) {
          firstLine = false;
        } else {
          buf.append('\n');
        }
        buf.append(str);
      }
      content = buf.toString();
    } catch (Exception e) {
      "Error opening asset ".concat(String.valueOf(assetPath));
      LogHelper2.logError();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          "Error closing asset ".concat(String.valueOf(assetPath));
          LogHelper2.logError();
        }
      }
    }
    return content;
  }

  public static AssetLoader getInstance() {
    if (instance == null) {
      instance = new AssetLoader();
    }
    return instance;
  }
}
