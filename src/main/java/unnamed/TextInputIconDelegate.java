/*
 * IconDelegate subclass that only passes the layout to its parent constructor.
 */
package unnamed;

public final class TextInputIconDelegate extends IconDelegate {

  public TextInputIconDelegate(com.google.android.material.textfield.a textInputLayout) {
    super(textInputLayout);
  }
}
