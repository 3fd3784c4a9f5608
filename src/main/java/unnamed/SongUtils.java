/*
 * Collects unrelated helpers behind one class that implements many single-method interfaces. The
 * static part binds a song row's colours, icons and title badge, inflates and deflates zlib data,
 * reads and writes little-endian integers, and waits on a Play services Task. The instance methods
 * resolve host names, collapse repeated stack-trace blocks, copy a byte buffer into an array,
 * report a microsecond timestamp and return fixed answers for the other callbacks. The stream
 * helpers build on each other: writeShortLE calls writeLongLE and readLongLE calls readExactly.
 * await and lookup send every failure through rethrowUnchecked, so checked exceptions leave them
 * unwrapped.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.datastore.core.CorruptionException;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVersionList;
import com.quadeno.mp3.userasset.MyBlockedManager;
import com.quadeno.mp3.userasset.MySongManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import kotlin.collections.EmptyList;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import vng.zing.mp3.R;

@KeepForSdk
public class SongUtils implements i30, Continuation, wm, TimestampProvider, Supplier2, ItemListProvider, us, pv0, PermissionResultListener, if1, mv, k51, s41 {

    public static SongUtils currentInstance;
    public static SongUtils lastInstance;
    /**
     * INSTANCE and SECOND_INSTANCE are two separate objects created when the class loads; the
     * class has no instance fields, so either behaves the same.
     */
    public static final SongUtils INSTANCE = new SongUtils();
    public static final qh1 RESUME_TOKEN = new qh1("RESUME_TOKEN");
    public static final qh1 COMPLETING_ALREADY = new qh1("COMPLETING_ALREADY");
    public static final qh1 COMPLETING_WAITING_CHILDREN = new qh1("COMPLETING_WAITING_CHILDREN");
    public static final qh1 COMPLETING_RETRY = new qh1("COMPLETING_RETRY");
    public static final qh1 TOO_LATE_TO_CANCEL = new qh1("TOO_LATE_TO_CANCEL");
    public static final qh1 SEALED = new qh1("SEALED");
    public static final fv FALSE_VALUE = new fv(false);
    public static final fv TRUE_VALUE = new fv(true);
    public static final qh1 NONE = new qh1("NONE");
    public static final qh1 PENDING = new qh1("PENDING");
    public static final SongUtils SECOND_INSTANCE = new SongUtils();

    /**
     * Same enable/disable rules as MediaUtils.bindSongTitle, extended to the label, play icon,
     * favourite button and badge.
     */
    public static void bindSongItem(@NonNull Context context, @NonNull ZingSong zingSong, @NonNull SongItemBinding holder) {
        boolean playable = SongPolicy.canPlaySong(zingSong);
        boolean blocked = MyBlockedManager.isBlocked(zingSong);
        boolean validType = SongPolicy.hasValidType(zingSong);

        // Cleared first so that a flag icon set by an earlier bind of the same holder is not left
        // on an unflagged song.
        holder.tvArtist.setCompoundDrawables(null, null, null, null);
        // Any one of the three checks disables the row; for example a playable song of valid type
        // that is blocked still gets the disabled colours.
        if (!playable || !validType || blocked) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary_disable));
            holder.tvArtist.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_diable));
            holder.tvLabel.setTextColor(ContextCompat.getColor(context, R.color.text_primary_disable));
            holder.imgPlay.setImageDrawable(MediaUtils.tintDrawable(context, R.drawable.ic_play_circle, R.color.text_primary_disable));
            if (zingSong.isFlagged()) {
                Drawable drawable = MediaUtils.tintDrawable(context, R.drawable.ic_indicator_explicit, R.color.text_secondary_diable);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.tvArtist.setCompoundDrawables(drawable, null, null, null);
                    // Padding is half the icon width, so a 48-pixel icon leaves 24 pixels between
                    // the icon and the artist text.
                    holder.tvArtist.setCompoundDrawablePadding(drawable.getIntrinsicWidth() / 2);
                }
            }
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            holder.tvLabel.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            holder.tvArtist.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            holder.imgPlay.setImageDrawable(MediaUtils.tintDrawable(context, R.drawable.ic_play_circle, R.color.text_primary));
            if (zingSong.isFlagged()) {
                Drawable drawable = MediaUtils.tintDrawable(context, R.drawable.ic_indicator_explicit, R.color.text_secondary);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    holder.tvArtist.setCompoundDrawables(drawable, null, null, null);
                    holder.tvArtist.setCompoundDrawablePadding(drawable.getIntrinsicWidth() / 2);
                }
            }
        }

        int resId;
        // Blocked status wins over favourite status; otherwise the active icon is used only when
        // the song id is present in MySongManager.assets.
        if (MyBlockedManager.isBlocked(zingSong)) {
            resId = R.drawable.ic_item_blocked;
        } else {
            resId = !MySongManager.assets.containsId(zingSong.getId()) ? R.drawable.ic_fav
                    : R.drawable.ic_fav_active;
        }

        // The chosen drawable id is also kept as a view tag, so it can be read back with
        // getTag(R.id.tagResId) without inspecting the drawable.
        holder.btnFav.setTag(R.id.tagResId, resId);
        holder.btnFav.setImageResource(resId);

        // For any other quality value this method does not set the title text.
        if (zingSong.quality == 2 || zingSong.quality == 4) {
            // The last three characters are replaced by the badge span
            SpannableString spannable = new SpannableString(AppUtils2.concatStringPair(zingSong.title, "~~~"));
            // For a result of length 7 the span runs from 4 to 7; the exclusive flags keep text
            // inserted at either edge out of the span.
            spannable.setSpan(new DefaultBadgeSpan(context), spannable.length() - 3, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(spannable);
        }
    }

    @NonNull
    @Override
    public Object apply(Object value) {
        // Any value that is not a ZingVersionList fails here with ClassCastException.
        ZingVersionList it = (ZingVersionList) value;
        return yo0.just(it);
    }

    @NonNull
    public static byte[] inflateStream(@NonNull FileInputStream fileStream,
                                       int uncompressedSize,
                                       int byteBufferSize) throws IOException {
        // end() in the finally block releases the Inflater's native memory whether the method
        // returns or throws.
        final Inflater decompressor = new Inflater();
        try {
            byte[] result = new byte[byteBufferSize];
            byte[] compressedArray = new byte[2048];
            int totalBytesRead = 0;
            int bufferRemaining = byteBufferSize;

            // The loop ends when the inflater reports the end of the compressed data, asks for a
            // preset dictionary, or the running byte count reaches uncompressedSize.
            while (!decompressor.finished() && !decompressor.needsDictionary() && totalBytesRead < uncompressedSize) {
                int compressedBytesRead = fileStream.read(compressedArray);
                // A negative read means end of file, reported with both the count so far and the
                // expected count.
                if (compressedBytesRead < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + uncompressedSize + " bytes");
                }
                decompressor.setInput(compressedArray, 0, compressedBytesRead);
                try {
                    // Output goes to the next free offset in result; with byteBufferSize 100, a
                    // first inflate writing 60 bytes leaves bufferRemaining at 40, so the next
                    // write starts at offset 60.
                    int bytesWritten = decompressor.inflate(result, byteBufferSize - bufferRemaining,
                            bufferRemaining);
                    bufferRemaining -= bytesWritten;
                    totalBytesRead += compressedBytesRead;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }

            // Both checks must pass: the count must equal uncompressedSize exactly, and the
            // inflater must have reached the end of the compressed data.
            if (totalBytesRead != uncompressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. " + "expected=" + uncompressedSize + " actual=" + totalBytesRead);
            }
            if (!decompressor.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;

        } finally {
            decompressor.end();
        }
    }


    @NonNull
    public static byte[] deflate(@NonNull byte[] input) throws IOException {
        final Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Closing the stream at the end of this try writes the remaining compressed data into bos
        // before the finally runs. Because the Deflater was passed in, closing the stream does not
        // end it, so end() is called here once the output is complete.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(bos, deflater)) {
            deflaterOutputStream.write(input);
        } finally {
            deflater.end();
        }
        return bos.toByteArray();
    }

    public static void writeLongLE(@NonNull ByteArrayOutputStream bos, long value,
                                   int numBytes) throws IOException {
        byte[] b = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            // Writes the lowest byte first; for value 0x1234 and numBytes 2 the output is 0x34
            // then 0x12, and bits above numBytes * 8 are dropped.
            b[i] = (byte) ((value >> i * 8) & 0xFF);
        }
        bos.write(b);
    }

    public static void writeShortLE(@NonNull ByteArrayOutputStream bos, int value) throws IOException {
        // Only the low 16 bits of value are written.
        writeLongLE(bos, value, 2);
    }

    public static long readLongLE(@NonNull InputStream fileStream, int numBytes) throws IOException {
        byte[] bytes = readExactly(fileStream, numBytes);
        long result = 0L;
        for (int i = 0; i < numBytes; i++) {
            // The & 0xFF stops sign extension, so a byte 0xFF adds 255 rather than -1; reading
            // 0x34 then 0x12 with numBytes 2 gives 0x1234.
            result += ((long) bytes[i] & 0xFF) << (i * 8);
        }
        return result;
    }

    @NonNull
    public static byte[] readExactly(@NonNull InputStream fileStream, int bytes) throws IOException {
        byte[] result = new byte[bytes];
        int totalRead = 0;

        // read may return fewer bytes than asked, so it is repeated until the array is full; a
        // request for 0 bytes returns an empty array without reading.
        while (totalRead < bytes) {
            int read = fileStream.read(result, totalRead, bytes - totalRead);
            if (read < 0) {
                throw new IllegalStateException(AppUtils2.concatInt("Not enough bytes to read: ", bytes));
            }
            totalRead += read;
        }
        return result;
    }

    // Returns the wrapped state when the value is a boxed holder, else the value itself
    public static final Object unwrapHolder(Object value) {
        if (value instanceof y80) {
            x80 handler = ((y80) value).a;
            // A holder whose field is null is returned unchanged.
            return handler != null ? handler : value;
        }
        return value;
    }

    // Awaits the task, suspending through the given continuation when it is not yet complete
    public static final Object await(Task task, om continuation) {
        try {
            Object result;
            // A completed task is resolved at once: its exception is checked before cancellation,
            // and the result is returned only when neither applies.
            if (task.isComplete()) {
                Exception e = task.getException();
                if (e != null) {
                    throw e;
                }
                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                result = task.getResult();
            } else {
                // For an unfinished task a completion listener is registered, and the returned
                // value comes from the continuation object created here instead of from the task.
                jf cancellableContinuation = new jf<>(1, np.Y(continuation));
                cancellableContinuation.q();
                task.addOnCompleteListener(tr.c, new hi1(cancellableContinuation));
                result = cancellableContinuation.p();
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            return result;
        } catch (Throwable t) {
            // Any failure, including the CancellationException above and checked exceptions from
            // the task, leaves through rethrowUnchecked unchanged.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The cast to T is erased at run time, so checked exceptions are thrown as they are, without
     * wrapping. The method never returns; the RuntimeException return type only lets callers write
     * throw before the call so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void saveForUrl(d80 url, List list) {
    }

    /**
     * saveForUrl keeps nothing, so every URL gets the same empty list.
     */
    @Override
    public EmptyList loadForUrl(d80 url) {
        return EmptyList.INSTANCE;
    }

    @Override
    public List lookup(String hostname) {
        try {
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                int length = allByName.length;
                // No addresses gives the empty list, exactly one goes to np.e0, and two or more
                // are copied into a new ArrayList.
                return length != 0 ? length != 1 ? new ArrayList<>(new u5(allByName, false)) : np.e0(allByName[0])
                        : EmptyList.INSTANCE;
            } catch (NullPointerException e) {
                // A NullPointerException from getAllByName becomes an UnknownHostException with it
                // as the cause. An UnknownHostException thrown by getAllByName itself passes
                // through unchanged. Both leave via rethrowUnchecked, because the method declares
                // no checked exception.
                UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of ".concat(hostname));
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @NonNull
    @Override
    public StackTraceElement[] collapseRepeats(@NonNull StackTraceElement[] stackTrace) {
        // Key: StackTraceElement, Value: The *latest* index where this element occurred
        Map<StackTraceElement, Integer> lastOccurence = new HashMap<>();

        // Output array for the collapsed trace
        StackTraceElement[] newTrace = new StackTraceElement[stackTrace.length];

        // Index in our newTrace
        int i = 0;
        // repeatCount counts the copies of the current repeating block kept so far, starting at 1
        // for the first occurrence.
        int repeatCount = 1;
        // Loop over the stack trace
        for (int j = 0; j < stackTrace.length; j++) {
            int current = j;
            StackTraceElement currentElem = stackTrace[j];
            Integer lastIndex = lastOccurence.get(currentElem);

            boolean alreadySeen = lastIndex != null &&
                    // Make sure the repeated part does not run past the end of the trace
                    j + (j - lastIndex) <= stackTrace.length;
            if (alreadySeen) {
                for (int indexDiff = 0; indexDiff < j - lastIndex; indexDiff++) {
                    if (!stackTrace[lastIndex + indexDiff].equals(stackTrace[j + indexDiff])) {
                        alreadySeen = false;
                        break;
                    }
                }
                // A confirmed block advances j to its last frame, so the loop increment lands on
                // the frame right after it.
                if (alreadySeen) {
                    // At most ten copies of a block are kept, the first plus nine repeats, and
                    // later repeats are skipped without copying; for example 1000 identical frames
                    // collapse to 10.
                    if (repeatCount < 10) {
                        int repeatLength = j - lastIndex;
                        // current index repeats with [last index, current index)
                        // copy [current index, current index + repeat length) to [i, i + repeat length)
                        System.arraycopy(stackTrace, j, newTrace, i, repeatLength);
                        i += repeatLength;
                        repeatCount++;
                    }
                    // Skip past the repeated block
                    j += j - lastIndex - 1;
                }
            }
            if (!alreadySeen) {
                newTrace[i] = stackTrace[j];
                i++;
                repeatCount = 1;
            }
            // The index stored is the value j had before any advance past a block.
            lastOccurence.put(currentElem, current);
        }

        StackTraceElement[] truncated = new StackTraceElement[i];
        System.arraycopy(newTrace, 0, truncated, 0, i);

        // The original array is returned when nothing was removed, for example for a trace whose
        // block repeats only three times.
        return truncated.length < stackTrace.length ? truncated : stackTrace;
    }

    @NonNull
    @Override
    public x41 transformBuffer(@NonNull x41 data, @NonNull cu0 options) {
        ByteBuffer byteBuffer = ((t40) data.get()).c.a.a_4.b().asReadOnlyBuffer();
        AtomicReference bufferRef = de.a;
        de.b safeArray;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            safeArray = new de.b(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
            safeArray = null;
        }

        byte[] newArray;
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            newArray = byteBuffer.array();
        } else {
            ByteBuffer temp = byteBuffer.asReadOnlyBuffer();
            // The copy always starts at index 0 and runs to the limit, whatever the buffer's
            // position was.
            newArray = new byte[temp.limit()];
            ((Buffer) temp).position(0);
            temp.get(newArray);
        }

        return new he(newArray);
    }

    @NonNull
    @Override
    public Object newSet() {
        return new LinkedHashSet<>();
    }

    // Current time in microseconds
    @Override
    public long getTimestamp() {
        // Microsecond units with only millisecond resolution: 1500 ms becomes 1500000, so the last
        // three digits are always zero.
        return System.currentTimeMillis() * (long) 1000;
    }

    @Override
    public void release() {
    }

    @Nullable
    @Override
    public Object handleCorruption(@NonNull CorruptionException ex) throws CorruptionException {
        // No recovery value is offered; the same exception is rethrown to the caller.
        throw ex;
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        // isForeground is not read; when PlayerClient reports a next song, playback skips to it.
        if (PlayerClient.getNextSong() != null) {
            PlayerClient.skipNext();
        } else {
            View anchorView = PlaybackFragment.anchorView;
        }
    }

    @Override
    public boolean encodeToFile(Object data, File file, cu0 options) {
        ByteBuffer buffer = (ByteBuffer) data;

        try {
            // Returns true when writing finishes and false on IOException; other exceptions
            // propagate.
            de.d(buffer, file);
            return true;
        } catch (IOException e) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG);
            return false;
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        // The task is not inspected, and the result is always null.
        return null;
    }
}
