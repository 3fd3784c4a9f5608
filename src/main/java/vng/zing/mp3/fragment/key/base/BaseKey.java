package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Parcelable;

import unnamed.BaseFragment;

import vng.zing.mp3.widget.view.SideBar;

public abstract class BaseKey implements Parcelable {
  /**
   * No subclass parcels this field, so a restored key has menu null.
   */
  public SideBar.Menu menu;

  public abstract BaseFragment createFragment();

  /**
   * The key's screen, made by class name: the browse fragments wait out of the build (README). Until
   * one builds, a plain screen naming it stands in, so navigation goes on.
   */
  public static BaseFragment fragmentOf(String className) {
    try {
      return (BaseFragment) Class.forName(className).newInstance();
    } catch (Exception | LinkageError e) {
      Waiting waiting = new Waiting();
      Bundle args = new Bundle();
      args.putString("xWaiting", className);
      waiting.setArguments(args);
      return waiting;
    }
  }

  /** Stand-in screen for a fragment that is not built: its name, focusable so keys still move. */
  public static final class Waiting extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      TextView text = new TextView(inflater.getContext());
      text.setText(getArguments().getString("xWaiting") + " (not built)");
      text.setFocusable(true);
      return rootView = text;
    }
  }
}
