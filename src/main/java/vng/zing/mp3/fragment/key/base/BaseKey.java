/*
 * Parcelable navigation key whose subclasses each build their own fragment; none of them parcels
 * menu.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcelable;

import unnamed.BaseFragment;

import vng.zing.mp3.widget.view.SideBar;

public abstract class BaseKey implements Parcelable {
  public SideBar.Menu menu;

  public abstract BaseFragment createFragment();
}
