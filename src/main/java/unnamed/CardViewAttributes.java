/*
 * Compile-time int constants, one per card attribute name, so callers refer to each attribute by
 * name. Because they are static final primitives set from literals, Java inlines their values into
 * the calling code at compile time.
 */
package unnamed;

public final class CardViewAttributes {
  public static final int cardBackgroundColor = 2130968750;
  
  public static final int cardCornerRadius = 2130968751;
  
  public static final int cardElevation = 2130968752;
  
  public static final int cardMaxElevation = 2130968754;
  
  public static final int cardPreventCornerOverlap = 2130968755;
  
  public static final int cardUseCompatPadding = 2130968756;
  
  public static final int cardViewStyle = 2130968757;
  
  public static final int contentPadding = 2130968918;
  
  public static final int contentPaddingBottom = 2130968919;
  
  public static final int contentPaddingLeft = 2130968921;
  
  public static final int contentPaddingRight = 2130968922;
  
  public static final int contentPaddingTop = 2130968924;
}
