/*
 * Empty Activity with no layout or logic, using only Activity defaults.
 */
package com.quadeno.voiceintegrationservice;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
