/*
 * Holds one media file's text and numeric attributes, which the shown code reads only through
 * toString.
 */
package unnamed;

public final class MediaFile {

  private int bitrate;
  private int width;
  private int height;
  /**
   * Boxed Booleans, so unset values stay null and print as "null".
   */
  private Boolean scalable;
  private Boolean maintainAspectRatio;
  private String value;
  private String id;
  private String delivery;
  private String type;
  private String apiFramework;

  @Override
  public final String toString() {
    return "MediaFile [value=" + value + ", id=" + id + ", delivery=" + delivery + ", type=" + type +
      ", bitrate=" + bitrate + ", width=" + width + ", height=" + height + ", scalable=" + scalable +
      ", maintainAspectRatio=" + maintainAspectRatio + ", apiFramework=" + apiFramework + "]";
  }

}
