/*
 * Handles the outcome of adding a song to the library from PlayerActivity. Completion and error
 * both dispose the activity's pending add subscription if it is still live, clear that reference
 * and reset isAddingToLibrary, so the activity ends in the same state either way. Only completion
 * shows a toast naming the song.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.PlayerActivity;

public final class LibraryAddCallback extends CompletionObserver {
   public final PlayerActivity activity;
   public final ZingSong song;

   public LibraryAddCallback(PlayerActivity activity, ZingSong song) {
      this.activity = activity;
      this.song = song;
   }

   @Override
   public final void onComplete() {
      Disposable disposable = this.activity.addToLibraryDisposable;
      if (disposable != null && !disposable.isDisposed()) {
         disposable.dispose();
      }

      this.activity.addToLibraryDisposable = null;
      this.activity.isAddingToLibrary = false;
      ToastHelper.show(this.activity.getString(R.string.toast_added_to_library, new Object[]{this.song.title}));
   }

   @Override
   public final void onError(Throwable e) {
      Intrinsics.checkNotNullParameter(e, "e");
      // The base class's onError runs first; the cleanup after it matches onComplete.
      super.onError(e);
      Disposable disposable = this.activity.addToLibraryDisposable;
      if (disposable != null && !disposable.isDisposed()) {
         disposable.dispose();
      }

      this.activity.addToLibraryDisposable = null;
      this.activity.isAddingToLibrary = false;
   }
}
