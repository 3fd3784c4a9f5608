/*
 * Static view helpers for focus, screen size, error and loading states, visibility, fades and
 * dp-to-pixel conversion. They look up fixed resource ids inside the given view, so they work only
 * on layouts that contain those ids.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public final class ViewUtils {

  public static void requestFocusById(int focusInViewId, ViewGroup currentView) {
    if (currentView != null) {
      if (focusInViewId != View.NO_ID) {
        View v = currentView.findViewById(focusInViewId);
        if (v != null) {
          v.requestFocus();
        }
      }
    }
  }

  /**
   * Reads the default display's metrics through WindowManager; a null context or any failure falls
   * back to the application resources' metrics.
   */
  public static int getScreenWidth(Context context) {
    if (context != null) {
      try {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(metrics);

        return metrics.widthPixels;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return MainApplication.getInstance()
        .getApplicationContext()
        .getResources()
        .getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {

    if (context != null) {
      try {
        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
            .getMetrics(metrics);

        return metrics.heightPixels;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return MainApplication.getInstance()
        .getApplicationContext()
        .getResources()
        .getDisplayMetrics().heightPixels;
  }

  public static void scrollToTopAndFocus(RecyclerView recyclerView) {
    try {
      if (recyclerView != null
          && recyclerView.getLayoutManager() != null
          && recyclerView.getAdapter() != null
          && recyclerView.getAdapter().getItemCount() > 0) {
        // A one-shot listener is attached before the scroll starts; on the first idle state it
        // removes itself and focuses the view at position 0, if that view is laid out.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              recyclerView.removeOnScrollListener(this);

              View v = recyclerView.getLayoutManager().findViewByPosition(0);
              if (v != null) {
                v.requestFocus();
              }
            }
          }
        });
        recyclerView.smoothScrollToPosition(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setLoadingVisible(View activeView, boolean visible) {
    // Tries loading_layout first and then pb_loading; INVISIBLE keeps the view's space in the
    // layout.
    View loadingView = activeView.findViewById(R.id.loading_layout);
    if (loadingView == null) {
      loadingView = activeView.findViewById(R.id.pb_loading);
    }
    if (loadingView != null) {
      loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  public static void showError(View activeView, Throwable e) {
    String errorMsg;
    // AppException is shown through toString and other errors through getMessage, which can be
    // null.
    if (e instanceof AppException) {
      errorMsg = e.toString();
    } else {
      errorMsg = e.getMessage();
    }

    ViewUtils.showErrorState(activeView, true, errorMsg);
  }

  public static void showErrorState(View activeView, boolean show, final String message) {
    if (show) {
      setLoadingVisible(activeView, false);

      View vStubError = activeView.findViewById(R.id.vs_error);
      if (vStubError != null && vStubError instanceof ViewStub) {
        // Inflating replaces the stub in the hierarchy, so later calls find no vs_error and fall
        // back to tv_error.
        vStubError = ((ViewStub) vStubError).inflate();
      } else if (vStubError == null) {
        vStubError = activeView.findViewById(R.id.tv_error);
        if (vStubError != null) {
          vStubError.setVisibility(View.VISIBLE);
        }
      }
      if (vStubError != null && vStubError instanceof TextView) {
        ((TextView) vStubError).setText(message);
        ((TextView) vStubError).setCompoundDrawables(null, null, null, null);
      }

      final View btnRetry = activeView.findViewById(R.id.btnRetryError);
      if (btnRetry != null) {
        btnRetry.setVisibility(View.VISIBLE);
        // The focus request is posted so it runs after the current pass; new Handler() binds to
        // the calling thread's looper, so this must run on a looper thread.
        new Handler().post(new Runnable() {
          @Override public void run() {
            btnRetry.requestFocus();
          }
        });
      }
    } else {
      View vError = activeView.findViewById(R.id.tv_error);
      if (vError != null) {
        vError.setVisibility(View.INVISIBLE);
      }
      vError = activeView.findViewById(R.id.btnRetryError);
      if (vError != null) {
        vError.setVisibility(View.INVISIBLE);
      }

      View v = activeView.findViewById(R.id.btnRetryError);
      if (v != null) {
        v.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Truncates the result, so density 1.5 and 7 dp give 10 px, while dpToPx rounds the same input
   * to 11.
   */
  public static int getDpToPx(int dpValue) {
    // The product of density and dp is cast to int. For example, density 2.0 and 8 dp give 16 px.
    return (int) (MainApplication.getInstance().getResources().getDisplayMetrics().density
        * dpValue);
  }

  public static int getDimensionPx(int dimenId) {
    return (int) MainApplication.getAppResources().getDimension(dimenId);
  }

  /**
   * hide, gone and setGone all set GONE, which frees the view's layout space, unlike invisible.
   */
  public static void show(View view) {
    view.setVisibility(View.VISIBLE);
  }

  public static void hide(View view) {
    view.setVisibility(View.GONE);
  }

  public static void gone(View view) {
    view.setVisibility(View.GONE);
  }

  public static void setGone(View view) {
    view.setVisibility(View.GONE);
  }

  public static void invisible(View view) {
    view.setVisibility(View.INVISIBLE);
  }

  /** Takes a view out of its parent. */
  public static void remove(View view) {
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  public static void fadeIn(final View view) {
    // Cancelling stops a running fadeOut, and a cancelled animation skips its end action, so the
    // view is not set to GONE afterwards. A view that is already visible fades from its current
    // alpha.
    view.animate().cancel();
    if (view.getVisibility() != View.VISIBLE) {
      view.setAlpha(0f);
      view.setVisibility(View.VISIBLE);
    }
    // Clearing the listener keeps one left on the shared animator from firing for this fade.
    view.animate().alpha(1f).setDuration(FADE_MS).setListener(null);
  }

  public static void fadeOut(final View view) {
    view.animate().cancel();
    view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
      @Override public void run() {
        // Alpha is reset to 1 after hiding, so a later plain show makes the view fully opaque.
        view.setVisibility(View.GONE);
        view.setAlpha(1f);
      }
    });
  }

  /**
   * Both fades last 200 ms.
   */
  private static final long FADE_MS = 200;

  public static int dpToPx(float dp) {
    return Math.round(dp * MainApplication.getAppResources().getDisplayMetrics().density);
  }

  public static void setBackground(View view, android.graphics.drawable.Drawable background) {
    view.setBackground(background);
  }
}
