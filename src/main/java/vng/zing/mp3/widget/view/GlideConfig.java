/*
 * Adds nothing to BaseOptions; it only gives those options a final type in this package.
 */
package vng.zing.mp3.widget.view;

import unnamed.BaseOptions;

public final class GlideConfig extends BaseOptions {
}
