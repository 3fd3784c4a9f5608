/*
 * Gives the app static access to the player service over a binder. connect() starts and binds the
 * service once, the connection callback stores the resulting controller and notifies any waiting
 * ConnectionListeners, and the command and query methods forward to that controller. Most of them,
 * when no controller is set yet, only start connecting and then drop the call or return a default.
 * When a remote call throws, most print the error and return the same default. Song lists are
 * filtered for playability before sending, and large lists and queues cross the binder in slices
 * of maxBatchSize.
 */
package unnamed;

import vng.zing.mp3.player.PlayerService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.userasset.MyBlockedManager;

import java.util.ArrayList;
import java.util.List;

import vng.zing.mp3.MainApplication;

public final class PlayerClient {
   /**
    * Listeners waiting for the next connection; null when none are registered. The list is changed
    * and iterated under the PlayerClient.class lock and discarded once all entries are notified,
    * so each registration fires at most once.
    */
   public static List<ConnectionListener> listeners;
   /**
    * The local object or proxy from the latest connection; null before the first connection and
    * after onBindingDied. Most forwarding methods copy it into a local first, so a concurrent
    * reset cannot null it halfway through the call.
    */
   public static PlayerController controller;
   /**
    * Set while a start-and-bind is in flight, so repeated connect() calls do not bind again. It is
    * cleared when the service connects, disconnects or dies, or when the bind attempt throws.
    */
   public static boolean connecting;
   /**
    * Slice size for moving song lists across the binder: 40 on Android N (API 24) and later, 50
    * before.
    */
   public static final int maxBatchSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 40 : 50;
   public static final ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public final void onBindingDied(ComponentName name) {
         // connecting must be cleared first, or connect() returns at once because of its guard and
         // no rebind happens. The dead binding is released before the fresh bind.
         PlayerClient.connecting = false;
         PlayerClient.controller = null;
         try {
            Context context = MainApplication.getAppContext();
            if (context != null) {
               context.unbindService(this);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         PlayerClient.connect();
      }

      @Override
      public final void onServiceConnected(ComponentName name, IBinder binder) {
         Process.myPid();
         PlayerClient.connecting = false;
         PlayerController connected;
         // Standard binder pattern: a service in the same process hands back its local
         // PlayerController object, which is used directly. Otherwise a Stub.Proxy wrapping the
         // binder forwards each call to the remote process.
         if (binder == null) {
            connected = null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.quadeno.mp3.player.PlayerController");
            if (localInterface != null && localInterface instanceof PlayerController) {
               connected = (PlayerController)localInterface;
            } else {
               PlayerController.Stub.Proxy proxy = new PlayerController.Stub.Proxy();
               proxy.remote = binder;
               connected = proxy;
            }
         }

         PlayerClient.controller = connected;
         if (PlayerClient.listeners != null) {
            // Listeners are called in registration order under the class lock, skipping null
            // entries, and the loop rereads the size on each pass. Afterwards the list is cleared
            // and set to null, so a later addListener starts a new list that only a later
            // connection will notify.
            synchronized(PlayerClient.class) {
               List<ConnectionListener> current = PlayerClient.listeners;
               if (current != null) {
                  current.size();
               }

               current = PlayerClient.listeners;
               if (current != null && current.size() > 0) {
                  int index = 0;

                  while(true) {
                     if (index >= PlayerClient.listeners.size()) {
                        PlayerClient.listeners.clear();
                        PlayerClient.listeners = null;
                        break;
                     }

                     if (PlayerClient.listeners.get(index) != null) {
                        PlayerClient.listeners.get(index).onConnected();
                     }

                     ++index;
                  }
               }

               current = PlayerClient.listeners;
               if (current != null) {
                  current.size();
               }

            }
         }
      }

      @Override
      public final void onServiceDisconnected(ComponentName name) {
         // Only the flag is reset; controller keeps its last value, so isConnected stays true
         // until onBindingDied clears it.
         PlayerClient.connecting = false;
      }
   };

   /**
    * Stops playback by asking the service to clear its queue.
    */
   public static void stop() {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.clearQueue();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Unregisters the callback.
    */
   public static void unregisterCallback(PlayerEventCallback callback) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.unregisterCallback(callback);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void seekTo(int position) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.seekTo(position);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void setRepeatMode(int mode) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.setRepeatMode(mode);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Registers the listener once, ignoring duplicates by equals, and triggers a connect only when
    * no controller exists yet. With a live controller the listener is just stored and waits for
    * the next onServiceConnected.
    */
   public static void addListener(ConnectionListener listener) {
      synchronized(PlayerClient.class) {
         if (listeners == null) {
            listeners = new ArrayList();
         }

         if (!listeners.contains(listener)) {
            listeners.add(listener);
         }
      }

      if (controller == null) {
         connect();
      }

   }

   /**
    * Replaces the service playlist with the playable subset of songs. The caller's list is copied
    * before filterPlayable removes entries. Nothing is sent when filtering leaves the list empty
    * or throws, and the index filterPlayable returns is not used here.
    */
   public static void setPlaylist(ArrayList songs, boolean ignoreBlocked, int selectedIndex) {
      if (controller == null) {
         connect();
      } else {
         hasSongs();

         ArrayList playable;
         int size;
         try {
            playable = new ArrayList(songs);
            filterPlayable(selectedIndex, playable, ignoreBlocked);
            size = playable.size();
            if (size == 0) {
               return;
            }
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }

         int batchSize = maxBatchSize;

         try {
            // Below the batch size the whole list goes in one enqueue call; at exactly the batch
            // size or above it is sliced.
            if (size < batchSize) {
               controller.enqueue(playable);
            } else {
               // Large lists are sent to the service in batches
               ArrayList batch = new ArrayList(batchSize);
               // Ceiling division: size 95 with batchSize 40 gives 2 + 1 = 3 batches covering
               // [0,40), [40,80) and [80,95).
               int batchCount = size / batchSize + (size % batchSize == 0 ? 0 : 1);

               for(int batchIndex = 0; batchIndex < batchCount; ++batchIndex) {
                  int start = batchSize * batchIndex;
                  int end = Math.min(size, start + batchSize);
                  batch.addAll(playable.subList(start, end));
                  // The two flags mark the first slice (start == 0) and the last one (end ==
                  // size). In the 95-song example the calls get (true,false), (false,false) and
                  // (false,true); a list of exactly 40 makes one call with both true. The batch
                  // list is reused and emptied after each call.
                  controller.setPlaylist(batch, start == 0, end == size, false);
                  batch.clear();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static void registerCallback(PlayerEventCallback callback) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.registerCallback(callback);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * connecting is set before binding so repeated calls return early. startService is issued
    * before bindService, so the service is started as well as bound, and BIND_AUTO_CREATE creates
    * it if needed. If the start or bind throws, the flag is cleared so a later call can retry.
    */
   public static void connect() {
      if (!connecting) {
         try {
            connecting = true;
            Context context = MainApplication.getAppContext();
            Intent intent = new Intent(context, PlayerService.class);
            if (context != null) {
               context.startService(intent);
               context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            }
         } catch (Exception e) {
            e.printStackTrace();
            connecting = false;
         }

      }
   }

   /**
    * Removes unplayable songs from songs in place and returns the selected index adjusted to the
    * shortened list. A list that MediaUtils.isEmptyCollection reports as empty returns
    * selectedIndex unchanged. Without a selection the result is 0.
    */
   public static int filterPlayable(int selectedIndex, ArrayList songs, boolean ignoreBlocked) {
      if (MediaUtils.isEmptyCollection(songs)) {
         return selectedIndex;
      } else {
         // -1000 means that no song is selected
         boolean hasSelection;
         if (-1000 != selectedIndex) {
            hasSelection = true;
         } else {
            hasSelection = false;
         }

         if (!hasSelection) {
            selectedIndex = 0;
         } else if (selectedIndex >= 0 && selectedIndex < songs.size()) {
            // Replace the selected song with a copy made through a parcel
            ZingSong selected = (ZingSong)songs.remove(selectedIndex);
            Parcel parcel = Parcel.obtain();
            selected.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // One leading string is read and discarded before the ZingSong parcel constructor
            // reads the rest, so the copy is built from the data after that string.
            parcel.readString();
            ZingSong copy = new ZingSong(parcel);
            parcel.recycle();
            songs.add(selectedIndex, copy);
         }

         for(int index = 0; index < songs.size(); ++index) {
            // While a song is selected and ignoreBlocked is false, the song at selectedIndex is
            // never tested and always stays; with ignoreBlocked true it is tested like the rest.
            if (!hasSelection || ignoreBlocked || selectedIndex != index) {
               ZingSong song = (ZingSong)songs.get(index);
               // A song is removed if it is blocked (unless ignoreBlocked is set), has playType 4,
               // is unavailable and rejected by SongPolicy.canPlaySong, or SongPolicy.isFlagUnset
               // returns false for it.
               if (!ignoreBlocked && MyBlockedManager.isBlocked(song) || song.playType == 4 || song.isUnavailable() && !SongPolicy.canPlaySong(song) || !SongPolicy.isFlagUnset(song)) {
                  songs.remove(index);
                  // Example: with songs A, B, C, D and C selected at 2, removing B at 1 shifts C
                  // to 1, so selectedIndex drops to 1. Removing the selected song itself resets
                  // the index to 0. index is stepped back so the song that moved into the freed
                  // slot is checked next.
                  if (index < selectedIndex) {
                     --selectedIndex;
                  } else if (index == selectedIndex) {
                     selectedIndex = 0;
                  }

                  --index;
               }
            }
         }

         return selectedIndex;
      }
   }

   /**
    * The unlocked check skips the lock when no listeners are waiting, and a null listener does
    * nothing. The removal rechecks listeners under the class lock, because onServiceConnected may
    * have set the list to null in the meantime.
    */
   public static void removeListener(ConnectionListener listener) {
      List current = listeners;
      if (current != null && current.size() != 0) {
         if (listener == null) {
            current = null;
         }

         if (current != null) {
            synchronized(PlayerClient.class) {
               if (listeners != null) {
                  listeners.remove(listener);
               }
            }

         }
      }
   }

   /**
    * Returns the service's audio session id, or 0 when not connected or when the call fails.
    */
   public static int getSessionId() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return 0;
      } else {
         int sessionId;
         try {
            sessionId = player.getAudioSessionId();
         } catch (Exception e) {
            e.printStackTrace();
            sessionId = 0;
         }

         return sessionId;
      }
   }

   public static int getPosition() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return 0;
      } else {
         int position;
         try {
            position = player.getCurrentPosition();
         } catch (Exception e) {
            e.printStackTrace();
            position = 0;
         }

         return position;
      }
   }

   public static ZingSong getCurrentSong() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return null;
      } else {
         ZingSong song;
         try {
            song = player.getCurrentSong();
         } catch (Exception e) {
            e.printStackTrace();
            song = null;
         }

         return song;
      }
   }

   /**
    * Returns -1 rather than 0 when there is no controller or the call fails.
    */
   public static int getQueueIndex() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return -1;
      } else {
         int index;
         try {
            index = player.getCurrentIndex();
         } catch (Exception e) {
            e.printStackTrace();
            index = -1;
         }

         return index;
      }
   }

   /**
    * Falls back to the value of MusicQuality.K128 both when not connected and when the call fails.
    */
   public static int getQuality() {
      PlayerController player = controller;
      MusicQuality defaultQuality = MusicQuality.K128;
      int quality;
      if (player == null) {
         connect();
         quality = defaultQuality.getValue();
      } else {
         try {
            quality = player.getQuality();
         } catch (Exception e) {
            e.printStackTrace();
            quality = defaultQuality.getValue();
         }
      }

      return quality;
   }

   public static long getDuration() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return 0L;
      } else {
         long duration;
         try {
            duration = player.getDuration();
         } catch (Exception e) {
            e.printStackTrace();
            duration = 0L;
         }

         return duration;
      }
   }

   public static ZingSong getNextSong() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return null;
      } else {
         ZingSong song;
         try {
            song = player.getNextSong();
         } catch (Exception e) {
            e.printStackTrace();
            song = null;
         }

         return song;
      }
   }

   /**
    * Returns null when not connected or when the size query fails. A queue of up to maxBatchSize
    * songs comes from one getPlaylist call, which gives null if it throws. Larger queues are
    * assembled from getSongRange slices, so 100 songs with batch 50 are read as [0,50) and
    * [50,100). If a slice call throws, the songs gathered so far are returned.
    */
   public static List<ZingSong> getQueue() {
      PlayerController player = controller;
      ArrayList<ZingSong> queue = null;
      if (player == null) {
         connect();
         return null;
      } else {
         int size;
         try {
            size = player.getPlaylistSize();
         } catch (Exception e) {
            e.printStackTrace();
            return queue;
         }

         int batchSize = maxBatchSize;

         try {
            if (size <= batchSize) {
               return controller.getPlaylist();
            } else {
               queue = new ArrayList(size);

               for(int start = 0; start < size; start += batchSize) {
                  PlayerController current = controller;
                  queue.addAll(current.getSongRange(start, Math.min(batchSize + start, size)));
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return queue;
      }
   }

   /**
    * Unlike the other queries, a failure here returns 0 without printing the exception.
    */
   public static int getQueueSize() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return 0;
      } else {
         int size;
         try {
            size = player.getPlaylistSize();
         } catch (Exception e) {
            size = 0;
         }

         return size;
      }
   }

   /**
    * The result is the controller's isPaused answer; false when not connected or on failure.
    */
   public static boolean hasSongs() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return false;
      } else {
         boolean hasSongs;
         try {
            hasSongs = player.isPaused();
         } catch (Exception e) {
            e.printStackTrace();
            hasSongs = false;
         }

         return hasSongs;
      }
   }

   /**
    * The result is the controller's isLooping answer; false when not connected or on failure.
    */
   public static boolean isReady() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return false;
      } else {
         boolean ready;
         try {
            ready = player.isLooping();
         } catch (Exception e) {
            e.printStackTrace();
            ready = false;
         }

         return ready;
      }
   }

   /**
    * Only checks whether a controller reference is held; unlike the other methods it never starts
    * a connection.
    */
   public static boolean isConnected() {
      boolean connected;
      if (controller != null) {
         connected = true;
      } else {
         connected = false;
      }

      return connected;
   }

   public static boolean isPlaying() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return false;
      }
      try {
         return player.isPlaying();
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /** The quality used from the next load on (kbps value of MusicQuality). */
   public static void setMusicQuality(int quality) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.setQuality(quality);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static boolean isShuffleEnabled() {
      PlayerController player = controller;
      if (player == null) {
         connect();
         return false;
      } else {
         boolean shuffleEnabled;
         try {
            shuffleEnabled = player.isShuffleEnabled();
         } catch (Exception e) {
            e.printStackTrace();
            shuffleEnabled = false;
         }

         return shuffleEnabled;
      }
   }

   public static void skipNext() {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.next();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void pausePlayback() {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.pause();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Picks up to 30 songs from similarSongs, keeping their order. A pick must not be blocked, must
    * pass SongPolicy.canPlaySong and must not match a song already in songs. An empty list is
    * returned when either input is empty.
    */
   public static ArrayList getSimilarSongs(ArrayList songs, SimilarSongList similarSongs) {
      ArrayList result = new ArrayList();
      if (!MediaUtils.isEmptyCollection(songs) && !MediaUtils.isListEmpty(similarSongs)) {
         candidates:
         for (ZingSong candidate : (ArrayList<ZingSong>) similarSongs.getItems()) {
            if (!MyBlockedManager.isBlocked(candidate) && SongPolicy.canPlaySong(candidate)) {
               for (ZingSong existing : (ArrayList<ZingSong>) songs) {
                  // Duplicate test against each existing song: an unavailable existing song
                  // matches by id and an available one by title, so different songs that share a
                  // title count as duplicates.
                  if (existing.isUnavailable() && candidate.getId().equals(existing.getId()) || !existing.isUnavailable() && candidate.title.equals(existing.title)) {
                     continue candidates;
                  }
               }

               result.add(candidate);
               if (result.size() == 30) {
                  return result;
               }
            }
         }
      }

      return result;
   }

   public static void resume() {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.play();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void selectIndex(int index) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.seek(index);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void addSong(ZingSong song) {
      PlayerController player = controller;
      if (player == null) {
         connect();
      } else {
         try {
            player.addSong(song);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Filters a copy of songs and starts playback from the adjusted index. Filtering happens before
    * the connection check, so when no controller exists the list is dropped and only a connect is
    * started. A filtered list that ends up empty does nothing.
    */
   public static void playList(int playMode, int selectedIndex, List songs, boolean ignoreBlocked) {
      ArrayList playable = new ArrayList(songs);
      int startIndex = filterPlayable(selectedIndex, playable, ignoreBlocked);
      if (playable.size() != 0) {
         if (controller == null) {
            connect();
         } else {
            try {
               // Lists over maxBatchSize are loaded in slices. The queue is cleared, shuffle is
               // turned off while setPlaylist sends the slices and back on afterwards, and then
               // the play mode is set and playback started. Smaller lists go in a single
               // insertSongs call that carries the mode and the start index.
               if (playable.size() > maxBatchSize) {
                  controller.clearQueue();
                  boolean shuffleEnabled = controller.isShuffleEnabled();
                  if (shuffleEnabled) {
                     controller.setShuffle(false);
                  }

                  setPlaylist(playable, ignoreBlocked, startIndex);
                  // startIndex is negative only when the caller passed a negative index other than
                  // -1000. In that case Integer.MIN_VALUE is sent as the index if playMode is 1 or
                  // shuffle was on; otherwise no index is set.
                  if (startIndex >= 0) {
                     controller.setCurrentIndex(startIndex);
                  } else if (playMode == 1 || shuffleEnabled) {
                     controller.setCurrentIndex(Integer.MIN_VALUE);
                  }

                  if (shuffleEnabled) {
                     controller.setShuffle(true);
                  }

                  controller.setPlayMode(playMode);
                  controller.play();
               } else {
                  controller.insertSongs(playable, playMode, startIndex);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }
   }

   /**
    * Called from onServiceConnected, under the PlayerClient.class lock, once the binder connection
    * delivers a controller.
    */
   public interface ConnectionListener {
      void onConnected();
   }
}
