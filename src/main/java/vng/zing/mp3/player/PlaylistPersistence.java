/*
 * Saves the playlist to a file and loads it back, doing the file work on the looper given to
 * PersistenceHandler. The file holds one header line carrying the current index, then one Base64
 * line per song. The header is padded to 50 characters so an index-only save can overwrite it in
 * place. Message 0 writes the whole file, message 1 rewrites only the header, and message 2 loads
 * the file and hands the result to loadCallback once. Both schedule methods delay writes by three
 * seconds, so rapid changes produce one write.
 */
package vng.zing.mp3.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quadeno.mp3.data.model.ZingSong;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import android.os.Parcel;
import android.util.Base64;

public final class PlaylistPersistence {
    public final class SavedPlaylist {
        public ArrayList<ZingSong> songs;
        public int index;
    }
    public PlaylistManager playlist;
    public File file;
    public HandlerThread saveThread;
    public PersistenceHandler handler;
    public LoadCallback loadCallback;

    public final class PersistenceHandler extends Handler {
        public PersistenceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    PlaylistPersistence.saveToFile(PlaylistPersistence.this);
                    break;
                default:
                    if (message.what == 1) {
                        PlaylistPersistence.saveIndexOnly(PlaylistPersistence.this);
                    }
                    if (message.what == 2)
                        synchronized (PlaylistPersistence.this) {
                            SavedPlaylist saved = new SavedPlaylist();
                            saved.songs = new ArrayList();
                            BufferedReader reader = null;
                            try {
                                if (file != null && file.exists()) {
                                    reader =
                                            new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                                    String header = reader.readLine();
                                    // The index is the second comma-separated field of the header.
                                    // A missing or malformed header throws, and the load then
                                    // yields null.
                                    saved.index = Integer.parseInt(header.trim().split(",")[1]);
                                    String songJson;
                                    while ((songJson = reader.readLine()) != null) {
                                        ZingSong song = fromLine(songJson);
                                        saved.songs.add(song);
                                    }
                                    reader.close();
                                    // An index past the end falls back to the first song.
                                    if (saved.index >= saved.songs.size())
                                        saved.index = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                saved = null;
                            }
                            // A negative index, a missing file or a file with no songs all end up
                            // here as null.
                            if (saved != null && (saved.index < 0 || saved.index >= saved.songs.size()))
                                saved = null;
                            if (loadCallback != null) {
                                loadCallback.onLoaded(saved);
                                // The callback is cleared, so each registration is answered at
                                // most once.
                                loadCallback = null;
                            }
                        }
                    break;
            }
        }
    }

    public static void saveToFile(PlaylistPersistence persistence) {
        synchronized (persistence) {
            FileOutputStream fos;
            List currentSongs = persistence.playlist.getSongs();
            int currentIndex = persistence.playlist.getCurrentIndex();
            // Writes only when the current index points into the list. An empty list deletes the
            // file instead, and a non-empty list with no selection leaves the file as it was.
            if (currentSongs != null && currentIndex >= 0 && currentIndex < currentSongs.size()) {
                BufferedWriter writer = null;
                try {
                    // Passing false truncates the file, so a shorter list never keeps old song
                    // lines.
                    fos = new FileOutputStream(persistence.file, false);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));
                    writer.write(formatHeader(currentIndex));
                    writer.newLine();
                    for (ZingSong song : (List<ZingSong>) currentSongs) {
                        writer.write(toLine(song));
                        writer.newLine();
                    }
                    writer.close();
                } catch (Exception ignored) {
                    // A failed write closes the writer and deletes the partial file.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                        }
                    }
                    persistence.file.delete();
                }
            } else {
                if (currentSongs == null || currentSongs.size() == 0) {
                    try {
                        persistence.file.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public static void saveIndexOnly(PlaylistPersistence persistence) {
        synchronized (persistence) {
            int currentIndex = persistence.playlist.getCurrentIndex();
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(persistence.file, "rw");
                // The write starts at byte 0 and overwrites only the header's 50 bytes, so the
                // song lines after it stay intact. writeBytes keeps the low byte of each char,
                // which fits the ASCII header.
                raf.writeBytes(formatHeader(currentIndex));
                raf.close();
            } catch (Exception ignored) {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    /** A song line is its parcel in Base64 (ZingSong.CREATOR keeps the subclass). */
    static String toLine(ZingSong song) {
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        String line = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return line;
    }

    static ZingSong fromLine(String line) {
        byte[] bytes = Base64.decode(line, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // The position is reset to 0 so that reading starts at the first byte of the data just
        // loaded.
        parcel.setDataPosition(0);
        ZingSong song = ZingSong.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return song;
    }

    /**
     * Example: index 7 gives "2408011,7,0" followed by spaces up to 50 characters. Locale.US keeps
     * the digits in ASCII.
     */
    public static String formatHeader(int index) {
        String header = String.format(Locale.US, "%d,%d,%d", 2408011, index, 0);
        return String.format("%-50s", header);
    }

    public final void scheduleSave() {
        PersistenceHandler handler = this.handler;
        // Drops pending full and index saves (a pending load stays), then queues one full save
        // three seconds out, so bursts of edits are written once.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Restarts the three-second timer of a pending index save. A pending full save stays queued
     * and writes the index too.
     */
    public final void scheduleIndexSave() {
        PersistenceHandler handler = this.handler;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public interface LoadCallback {
        void onLoaded(SavedPlaylist saved);
    }
}
