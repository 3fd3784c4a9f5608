/*
 * Switches between a lyric tab and a playing-list tab through clicks and D-pad keys. The
 * constructor inflates layout_zplayer_tab and adds it as a child, onFinishInflate looks up the two
 * tab views and makes this view their click listener, and currentTab tracks which one is selected.
 * A click on the other tab notifies onTabSelected and then marks it selected through updateTab,
 * while a click on the current tab only notifies onTabReselected. handleKeyEvent moves focus
 * between the tabs and consumes presses that would leave them.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.LayoutHolder;

import vng.zing.mp3.R;

public final class ZPlayerTabView extends FocusFixFrameLayout
    implements View.OnClickListener, LayoutHolder {

  /**
   * Starts as LYRIC, but the tab views' selected flags are changed only by updateTab.
   */
  public Tab currentTab = Tab.LYRIC;
  public View layout;
  public View lyricTab;
  public View playingListTab;

  public OnZPlayerTabListener listener;

  public ZPlayerTabView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZPlayerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflated with no parent, so addView below attaches it with default layout params.
    View v = FrameLayout.inflate(context, R.layout.layout_zplayer_tab, null);
    if (v != null) {
      layout = v;
      if (layout == null) {
        // throw null raises a NullPointerException.
        throw null;
      }
      // The wrapper itself does not take focus, leaving focus to the tab views.
      layout.setFocusable(false);
      View layout = this.layout;
      if (layout == null) {
        throw null;
      }
      addView(layout);
    }
  }

  public final void updateTab(Tab tab, boolean force) {
    // force re-applies the selected flags even when the tab is unchanged, for example after
    // setCurrentTab changed only the field.
    if (currentTab == tab && !force) {
      return;
    }
    currentTab = tab;
    if (tab == Tab.PLAYING_LIST) {
      getPlayingListTab().setSelected(true);
      getLyricTab().setSelected(false);
    } else {
      getPlayingListTab().setSelected(false);
      getLyricTab().setSelected(true);
    }
  }

  @Override
  public boolean handleKeyEvent(KeyEvent event) {
    // Only key-down events while focus is inside this view are handled; key-up and unfocused cases
    // return false so other handlers can act.
    if (event.getAction() == KeyEvent.ACTION_DOWN && hasFocus()) {
      if (getLyricTab().isFocused()) {
        // Right from the lyric tab moves to the playing-list tab, and left is consumed so focus
        // stays put; the playing-list branch mirrors this.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
          getPlayingListTab().requestFocus();
          return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
          return true;
        }
      } else if (getPlayingListTab().isFocused()) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
          getLyricTab().requestFocus();
          return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returning false means focus entering this view is not handed to a child automatically; the
   * tabs get focus through requestFocus calls.
   */
  @Override public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
    return false;
  }

  public final Tab getCurrentTab() {
    return currentTab;
  }

  /**
   * Throws NullPointerException until onFinishInflate has stored the tab view.
   */
  public final View getLyricTab() {
    View view = lyricTab;
    if (view == null) {
      throw null;
    }
    return view;
  }

  public final View getPlayingListTab() {
    View view = playingListTab;
    if (view == null) {
      throw null;
    }
    return view;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();

    // Clicks from any other view id are ignored.
    if (id != R.id.lyricTab) {
      if (id == R.id.playingListTab) {
        if (currentTab != Tab.PLAYING_LIST) {
          OnZPlayerTabListener tabListener = listener;
          if (tabListener != null) {
            tabListener.onTabSelected(Tab.PLAYING_LIST);
          }

          // The listener hears of the change before the views update, so during onTabSelected
          // getSelectedTab still returns the old tab.
          setSelectedTab(Tab.PLAYING_LIST);
        } else {
          OnZPlayerTabListener tabListener = listener;
          if (tabListener != null) {
            tabListener.onTabReselected(Tab.PLAYING_LIST);
          }
        }
      }
    } else if (currentTab != Tab.LYRIC) {
      OnZPlayerTabListener tabListener = listener;
      if (tabListener != null) {
        tabListener.onTabSelected(Tab.LYRIC);
      }

      setSelectedTab(Tab.LYRIC);
    } else {
      OnZPlayerTabListener tabListener = listener;
      if (tabListener != null) {
        tabListener.onTabReselected(Tab.LYRIC);
      }
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    View view = findViewById(R.id.playingListTab);
    setPlayingListTab(view);

    view = findViewById(R.id.tvPlayingListTab);
    TextView tvPlayingListTab = (TextView) view;

    getPlayingListTab().setOnClickListener(this);

    view = findViewById(R.id.lyricTab);
    setLyricTab(view);

    view = findViewById(R.id.tvLyricTab);
    TextView tvLyricTab = (TextView) view;

    getLyricTab().setOnClickListener(this);
  }

  public final Tab getSelectedTab() {
    return currentTab;
  }

  public final void setSelectedTab(Tab tab) {
    updateTab(tab, false);
  }


  /**
   * Changes only the field; the selected flags stay as they were until updateTab(tab, true) runs.
   */
  public final void setCurrentTab(Tab tab) {
    currentTab = tab;
  }

  public final void setLyricTab(View view) {
    lyricTab = view;
  }

  public final void setOnZPlayerTabListener(OnZPlayerTabListener onZPlayerTabListener) {
    listener = onZPlayerTabListener;
  }

  public final void setPlayingListTab(View view) {
    playingListTab = view;
  }

  public enum Tab {
    LYRIC, PLAYING_LIST
  }
  public interface OnZPlayerTabListener {
    void onTabSelected(Tab tab);

    void onTabReselected(Tab tab);
  }
}
