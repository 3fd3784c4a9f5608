package unnamed;

import java.util.Comparator;

final class MediaFilter {

  /**
   * Default constructors
   */
  public MediaFilter() {
  }

  /**
   * matches needs the whole string, and (?i) covers only what follows it: "audio/MP3" matches but
   * "Audio/mp3" does not.
   */
  String audioPattern = "audio/.*(?i)(mp3|mpeg)";

  String customPattern = "custom/.*(?i)(ima|facebook)";

  /**
   * A null type throws, which is caught, and the file counts as unsupported.
   */
  final boolean isSupportedMedia(final MediaFile2 mediaFile) {
    try {
      String mimeType = mediaFile.type;

      if (mimeType.matches(audioPattern) ||
          mimeType.matches(customPattern)) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Bitrate Comparator
   */
  final class BitrateComparator implements Comparator{

    @Override
    public final int compare(final Object lhs, final Object rhs) {
      MediaFile2 mediaFile1 = (MediaFile2) lhs;
      MediaFile2 mediaFile2 = (MediaFile2) rhs;

      return (mediaFile1.bitrate < mediaFile2.bitrate) ? -1 : ((mediaFile1.bitrate == mediaFile2.bitrate) ? 0 : 1);
    }
  }
}
