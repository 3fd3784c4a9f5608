/*
 * Merges a playlist list that has just loaded into MainActivity's local playlist items and then
 * stores the surviving new items in the background. Each new item is matched against at most one
 * old item whose source id equals its id, and timestamps and status decide which one stays. Any
 * save still running from an earlier result is disposed before a new one starts, and the
 * activity's loading flag is cleared at the end.
 */
package vng.zing.mp3.activity;

import com.quadeno.mp3.data.model.ZingList;

import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppRepository;
import unnamed.MediaUtils;
import unnamed.ObserverBase;
import unnamed.PlaylistItem;
import unnamed.PlaylistItemComparator;
import unnamed.SaveItemsTask;
import unnamed.Schedulers2;
import unnamed.la0;
import unnamed.os;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.controller.UserManager;

public final class SongListObserver extends ObserverBase {
	public final MainActivity mainActivity;

	public SongListObserver(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onNext(Object value) {
		ZingList result = (ZingList) value;
		la0.f(result, "result");
		super.onNext(result);

		// Works on copies, so removals during the merge never change the result or the activity's
		// list.
		ArrayList newSongList = new ArrayList<>();
		newSongList.addAll(result.getItemList());

		MainActivity activity = mainActivity;
		ArrayList currentItems = activity.localPlaylistItems;
		ArrayList oldSongList = null;
		if (currentItems != null) {
			oldSongList = new ArrayList<>(currentItems);
		}

		// The merge runs only when both lists have items; with no local items, every new item is
		// saved as it came.
		if (!MediaUtils.isEmptyCollection(newSongList) && !MediaUtils.isEmptyCollection(oldSongList)) {
			for (int i = 0; i < newSongList.size(); ++i) {
				for (int j = 0; j < oldSongList.size(); ++j) {
					// Removals shrink the lists inside the loop, so the indexes are checked again
					// before each get.
					if (i >= MediaUtils.sizeOrZero(newSongList) || j >= MediaUtils.sizeOrZero(oldSongList)) {
						break;
					}

					PlaylistItem newSong = (PlaylistItem) newSongList.get(i);
					PlaylistItem oldSong = (PlaylistItem) oldSongList.get(j);

					// A null new item is dropped and the outer loop retries the same index.
					if (newSong == null) {
						newSongList.remove(i);
						--i;
						break;
					}

					if (oldSong == null) {
						oldSongList.remove(j);
						--j;
						continue;
					}

					// A newer addedTime keeps the new item. For example, new addedTime 200 against
					// old 100 drops the old entry. Otherwise the old entry wins when its status is
					// non-zero and the new item is not updated later; in the remaining case the
					// new item stays but takes the old addedTime.
					if (newSong.getId().equals(oldSong.getSourceId())) {
						if (newSong.getAddedTime() > oldSong.getAddedTime()) {
							oldSongList.remove(j);
							break;
						}

						if (newSong.getUpdatedTime() <= oldSong.getUpdatedTime() && oldSong.getStatus() != 0) {
							newSongList.remove(i);
							--i;
							break;
						}

						oldSongList.remove(j);
						newSong.setAddedTime(oldSong.getAddedTime());
						break;
					}
				}
			}

			if (newSongList.size() > 0) {
				for (PlaylistItem newSong : (ArrayList<PlaylistItem>) newSongList) {
					newSong.prepareForSave();
				}

				oldSongList.addAll(newSongList);
				Collections.sort(oldSongList, new PlaylistItemComparator());
			}
		}

		// Disposing the earlier save means only the latest result is written.
		os disposable = activity.saveItemsDisposable;
		if (disposable != null) {
			if (!disposable.isDisposed()) {
				disposable.dispose();
			}
			activity.saveItemsDisposable = null;
		}

		// Saves only the new items left after the merge, under the current user id, on
		// Schedulers2.background.
		if (!MediaUtils.isEmptyCollection(newSongList)) {
			AppRepository repository = AppRepository.getInstance(MainApplication.getAppContext());
			CompletableCreate task = new CompletableCreate(new SaveItemsTask(repository, newSongList, UserManager.getUserId()));
			activity.saveItemsDisposable = task.e(Schedulers2.background).c();
		}

		activity.loadingPlaylist = false;
	}
}
