/*
 * Persists a PlayQueue to a file named queue in the app cache directory, doing all file work on a
 * dedicated HandlerThread. Message codes select the job: 0 rewrites the whole file, 1 rewrites
 * only the header line, and 2 reads the file and passes a QueueSnapshot to callback. The file
 * holds one header line with a leading constant, the current index and 0, padded to 50 characters,
 * followed by one JSON object per song. save and scheduleIndexSave post their messages 3 seconds
 * ahead and replace any pending message of the same kind, so a burst of changes produces one
 * write.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quadeno.mp3.data.model.ZingSong;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import vng.zing.mp3.MainApplication;

public final class QueueStore {
    /**
     * Receives the next load result once; loadQueue clears it after the call.
     */
    public LoadCallback callback;
    public Handler handler;
    public HandlerThread mHandlerThread;
    private PlayQueue queue;
    private File queueFile;

    public interface LoadCallback {
        void onLoaded(QueueSnapshot queueSnapshot);
    }

    public final class QueueSnapshot {
        int currentIndex;
        ArrayList<ZingSong> songs;

        QueueSnapshot() {
        }
    }

    /**
     * Starts the worker thread at once; each PlayQueue creates one of these, and the thread's
     * looper backs the handler that carries all saves and loads.
     */
    QueueStore(PlayQueue playQueue) {
        this.queue = playQueue;
        this.queueFile = new File(MainApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "queue");
        this.mHandlerThread = new HandlerThread("QueueBnR", 10);
        this.mHandlerThread.start();
        this.handler = new QueueHandler(this.mHandlerThread.getLooper());
    }

    /**
     * Debounced full save, 3 s after the last call. A pending index save is dropped too, as the
     * full write covers it; a queued load stays.
     */
    final void save() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Replaces any pending index save with one 3 seconds out. A pending full save is left in place
     * and writes the index as well.
     */
    final void scheduleIndexSave() {
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        this.handler.sendEmptyMessageDelayed(1, 3000L);
    }

    /**
     * Runs on the worker thread and reads the queue's live list through getSongs. Without a valid
     * current index, the file is deleted only when the queue is empty, so a non-empty queue with
     * no current song leaves the previous file as it was. Otherwise the file is truncated and
     * rewritten, header first.
     */
    final synchronized void saveQueue() {
        List<ZingSong> songs = this.queue.getSongs();
        int currentIndex = this.queue.getCurrentIndex();
        if (songs == null || currentIndex < 0 || currentIndex >= songs.size()) {
            if (songs == null || songs.size() == 0) {
                try {
                    this.queueFile.delete();
                } catch (Exception e) {
                }
            }
        } else {
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.queueFile, false)));
                bufferedWriter.write(formatHeader(currentIndex));
                bufferedWriter.newLine();
                for (ZingSong zingSong : songs) {
                    bufferedWriter.write(SongJsonConverter.toJson(zingSong).toString());
                    bufferedWriter.newLine();
                }
                // A failed write closes the writer and deletes the partial file.
                bufferedWriter.close();
            } catch (Exception e2) {
                closeQuietly(bufferedWriter);
                this.queueFile.delete();
            }
        }
    }

    /**
     * Overwrites the first 50 bytes in place with a new header; the header width is fixed, so the
     * newline and the song lines after it stay intact. If the file does not exist, it is created
     * with only the header, which loadQueue then rejects because it has no songs.
     */
    final synchronized void saveIndex() {
        int currentIndex = this.queue.getCurrentIndex();
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(this.queueFile, "rw");
            randomAccessFile.writeBytes(formatHeader(currentIndex));
            randomAccessFile.close();
        } catch (Exception e) {
            closeQuietly(randomAccessFile);
        }
    }

    /**
     * Reads the header's second comma-separated field as the current index, then builds a ZingSong
     * from each following line. Every field is read with an opt getter, so missing keys give empty
     * text, false or 0.
     */
    final synchronized void loadQueue() {
        QueueSnapshot queueSnapshot = new QueueSnapshot();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(this.queueFile)));
            queueSnapshot.currentIndex = Integer.parseInt(bufferedReader.readLine().trim().split(",")[1]);
            queueSnapshot.songs = new ArrayList<>();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    JSONObject jSONObject = new JSONObject(readLine);
                    ZingSong zingSong = new ZingSong();
                    zingSong.mId = jSONObject.optString("id");
                    zingSong.zingId = jSONObject.optString("zId");
                    zingSong.title = jSONObject.optString("ttl");
                    zingSong.description = jSONObject.optString("desc");
                    zingSong.thumbnail = jSONObject.optString("thumb");
                    zingSong.bigThumbnail = jSONObject.optString("bigThumb");
                    zingSong.link = jSONObject.optString("link");
                    zingSong.artist = jSONObject.optString("art");
                    zingSong.artistId = jSONObject.optString("artId");
                    zingSong.vn = jSONObject.optBoolean("vn");
                    zingSong.album = jSONObject.optString("alb");
                    zingSong.albumId = jSONObject.optString("albId");
                    zingSong.albumThumbnail = jSONObject.optString("albThumb");
                    zingSong.videoThumbnail = jSONObject.optString("videoThumb");
                    zingSong.genre = jSONObject.optString("g");
                    zingSong.genreId = jSONObject.optString("gid");
                    zingSong.composer = jSONObject.optString("co");
                    zingSong.releaseDate = jSONObject.optLong("rel");
                    zingSong.lyrics = jSONObject.optString("lrc");
                    zingSong.offline = jSONObject.optBoolean("ofl");
                    zingSong.setFavorite(jSONObject.optBoolean("fav"));
                    zingSong.hasVideo = jSONObject.optBoolean("hasVi");
                    zingSong.has64 = jSONObject.optBoolean("has64");
                    zingSong.has320 = jSONObject.optBoolean("has320");
                    zingSong.hasLossless = jSONObject.optBoolean("hasLl");
                    zingSong.status = jSONObject.optInt("st");
                    zingSong.downloadStatus = jSONObject.optInt("dSt");
                    zingSong.streamStatus = jSONObject.optInt("sSt");
                    zingSong.noAd = jSONObject.optBoolean("noAd");
                    zingSong.modifiedDate = jSONObject.optLong("moDate");
                    zingSong.wrapperFromVideo = jSONObject.optBoolean("wrapperFromVideo");
                    zingSong.setSource(jSONObject.optString("s_source"));
                    zingSong.sourcePid = jSONObject.optString("s_pid");
                    queueSnapshot.songs.add(zingSong);
                } else {
                    bufferedReader.close();
                    // An index past the end falls back to the first song.
                    if (queueSnapshot.currentIndex >= queueSnapshot.songs.size()) {
                        queueSnapshot.currentIndex = 0;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // A missing file, a malformed header or a bad JSON line all end in a null snapshot.
            e.printStackTrace();
            closeQuietly(bufferedReader);
            queueSnapshot = null;
        }
        // A negative index, or a file with no song lines, also yields null.
        if (queueSnapshot != null && (queueSnapshot.currentIndex < 0 || queueSnapshot.currentIndex >= queueSnapshot.songs.size())) {
            queueSnapshot = null;
        }
        // The callback is used once and then dropped, so later loads report nowhere unless a new
        // one is set.
        if (this.callback != null) {
            this.callback.onLoaded(queueSnapshot);
            this.callback = null;
        }
    }

    // Header line is padded to a fixed width so saveIndex can overwrite it in place.
    @SuppressLint("DefaultLocale")
    private static String formatHeader(int index) {
        // For index 7 this yields "2006011,7,0" followed by spaces up to 50 characters.
        return padHeader(String.format(Locale.US, "%d,%d,%d", Integer.valueOf(2006011), Integer.valueOf(index), Integer.valueOf(0)));
    }

    /**
     * Left-justifies to at least 50 characters; a longer string is kept whole.
     */
    private static String padHeader(String s) {
        return String.format("%-50s", s);
    }

    /**
     * Closes the stream and swallows any exception, so error paths can pass a writer or reader
     * that may still be null.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the worker looper, so saves and loads run one at a time in the order they come due;
     * unknown message codes are ignored.
     */
    final class QueueHandler extends Handler {
        QueueHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    QueueStore.this.saveQueue();
                    break;
                case 1:
                    QueueStore.this.saveIndex();
                    break;
                case 2:
                    QueueStore.this.loadQueue();
                    break;
            }
        }
    }
}
