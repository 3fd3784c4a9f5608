/*
 * Gathers unrelated helpers in one companion: IPv6 parsing and host canonicalisation, request
 * accounting and blocking subscription for reactive streams, coroutine resumption,
 * collection-to-array conversion, file, network and view utilities, track and album filtering,
 * chunked logging and argument checks. Several of them form chains: canonicalHost calls parseIpv6,
 * startCoroutine resumes through dispatchResume, and subscribeBlocking hands its observer to
 * blockingSubscribe. Instances implement many player, lifecycle and mapping callbacks, most of
 * them as no-ops. loadLyrics and saveLyrics both build their paths through resolveFilePath, so a
 * file saved under a name and flag is read back with the same pair.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingAlbumInfo
import com.quadeno.mp3.data.model.ZingSong
import com.quadeno.mp3.data.model.ZingVersionList
import io.reactivex.rxjava3.exceptions.ProtocolViolationException
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.BlockingObserver
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.util.NotificationLite
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.net.IDN
import java.net.InetAddress
import java.net.Socket
import java.nio.Buffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.TreeSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.internal.ThreadContextKt
import okio.SegmentedByteString

open class NetworkUtils : PlaybackListener, Continuation<Any?, Any?>, ValueMapper, LifecycleCallback, ObjectFactory,
    LyricsStore, PlayerController, PositionProvider, StateListener, ControllerObserver, StopListener {
    companion object {
        @JvmField
        var instance: NetworkUtils? = null

        @JvmField
        var strings: Array<String>? = null

        // 1000 * sin(i * PI / 100) for i in 0..51, rounded down
        @JvmField
        val SINE_TABLE = intArrayOf(
            0, 31, 62, 94, 125, 156, 187, 218, 248, 278, 309, 338, 368, 397, 425, 453, 481, 509,
            535, 562, 587, 612, 637, 661, 684, 707, 728, 750, 770, 790, 809, 827, 844, 860, 876, 891, 904, 917, 929,
            940, 951, 960, 968, 975, 982, 987, 992, 995, 998, 999, 1000, 1000
        )

        @JvmField
        val hexDigits =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        @JvmField
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)

        @JvmField
        val UNDEFINED = Marker("UNDEFINED")

        @JvmField
        val REUSABLE_CLAIMED = Marker("REUSABLE_CLAIMED")

        @JvmField
        val PRIMARY = NetworkUtils()

        @JvmField
        val SECONDARY = NetworkUtils()

        /**
         * Maps type 1 to AlternateVariant. Type 0 and every other value, negatives included, yield
         * DefaultVariant.
         */
        @JvmStatic
        fun createForType(type: Int): NetworkUtils {
            if (type != 0) {
                if (type != 1) {
                    return DefaultVariant()
                }
                return AlternateVariant()
            }
            return DefaultVariant()
        }

        /**
         * Parses the IPv6 text in input[start, end) into 16 bytes and returns null on any syntax
         * error instead of throwing. Each hex group fills two bytes at b. A '::' records in
         * compress where the elided zeros go, and at the end the bytes written after compress are
         * shifted to the tail. For '1::2', group 1 fills bytes 0-1, '::' moves b to 4 with
         * compress 4, group 2 fills bytes 4-5, and the shift yields 1:0:0:0:0:0:0:2.
         */
        @JvmStatic
        fun parseIpv6(start: Int, end: Int, input: String): InetAddress? {
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            var i = start
            while (i < end) {
                // All sixteen bytes are already filled but input remains, so there are too many
                // groups.
                if (b == 16) {
                    return null
                }
                // A second '::' would be ambiguous, so it fails. b also advances by two here, so
                // the elision always stands for at least one zero group.
                if (i + 2 <= end && input.startsWith("::", i)) {
                    if (compress != -1) {
                        return null
                    }
                    i += 2
                    b += 2
                    compress = b
                    // A '::' that ends the input leaves nothing more to parse; the tail shift
                    // below places the zeros.
                    if (i == end) {
                        break
                    }
                } else if (b != 0) {
                    if (input.startsWith(":", i)) {
                        i++
                    } else if (input.startsWith(".", i)) {
                        // Embedded IPv4 address in the last four bytes
                        var addressOffset = b - 2
                        // addressOffset steps back over the two bytes just written, because the
                        // digits before the '.' were read as hex. The tail is then re-read as
                        // decimal, starting from groupOffset.
                        val suffixStart = addressOffset
                        var pos = groupOffset
                        while (pos < end) {
                            // Dotted parts that would run past byte 16 fail.
                            if (addressOffset == 16) {
                                return null
                            }
                            // Every part after the first must be preceded by a '.'.
                            if (addressOffset != suffixStart) {
                                if (input[pos] != '.') {
                                    return null
                                }
                                pos++
                            }
                            val partStart = pos
                            var value = 0
                            while (pos < end) {
                                val c = input[pos]
                                if (c < '0' || c > '9') {
                                    break
                                }
                                // A zero value after digits have already been read means a leading
                                // zero, as in '01', which is refused.
                                if (value == 0 && partStart != pos) {
                                    return null
                                }
                                value = value * 10 + (c - '0')
                                // Each part must fit in one byte, so '256' fails as soon as its
                                // third digit is added.
                                if (value > 255) {
                                    return null
                                }
                                pos++
                            }
                            // An empty part, as in '1..2', fails.
                            if (pos - partStart == 0) {
                                return null
                            }
                            address[addressOffset] = value.toByte()
                            addressOffset++
                        }
                        // Exactly four parts are required: the tail must end two bytes past b,
                        // which covers the four bytes from b-2.
                        if (addressOffset != b + 2) {
                            return null
                        }
                        // b now includes the four IPv4 bytes, and the loop stops because an IPv4
                        // tail must come last.
                        b += 2
                        break
                    } else {
                        return null
                    }
                }
                // groupOffset marks where this group starts, so a '.' that follows it can re-read
                // the group as decimal.
                groupOffset = i
                var value = 0
                while (i < end) {
                    val hex = HexUtils.parseHexDigit(input[i])
                    if (hex == -1) {
                        break
                    }
                    value = (value shl 4) + hex
                    i++
                }
                val groupLength = i - groupOffset
                // A group needs one to four hex digits, so an empty group or '12345' fails.
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                address[b++] = ((value ushr 8) and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }
            // Fewer than 16 bytes is only valid when a '::' was seen. The bytes written after it
            // move to the end of the array, and the gap left behind is zero-filled.
            if (b != 16) {
                if (compress == -1) {
                    return null
                }
                // moved is the count of bytes parsed after the '::'. With b 6 and compress 4 it is
                // 2, so bytes 4-5 are copied to 14-15 and bytes 4 to 13 are zeroed.
                val moved = b - compress
                System.arraycopy(address, compress, address, 16 - moved, moved)
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }
            // For an IPv4-mapped address the JDK returns an Inet4Address with four bytes, and
            // canonicalHost relies on that.
            return InetAddress.getByAddress(address)
        }

        /**
         * Deletes one file, or an empty directory, when it exists; the boolean result of delete is
         * ignored. A null argument fails the !! check and, like any other exception, is only
         * printed.
         */
        @JvmStatic
        fun deleteFile(file: File?) {
            try {
                if (file!!.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Deletes the children before the entry itself, because a directory must be empty to be
         * removed. When listFiles returns null, only the directory's own delete is attempted. All
         * exceptions are swallowed without logging.
         */
        @JvmStatic
        fun deleteRecursively(file: File?) {
            try {
                if (file == null || !file.exists()) return
                if (file.isDirectory) {
                    val children = file.listFiles()
                    if (children != null) {
                        for (child in children) {
                            deleteRecursively(child)
                        }
                    }
                }
                deleteFile(file)
            } catch (e: Exception) {
            }
        }

        /**
         * Euclidean distance between (f, f2) and (f3, f4). hypot avoids overflow in the
         * intermediate squares.
         */
        @JvmStatic
        fun distance(f: Float, f2: Float, f3: Float, f4: Float): Float {
            return Math.hypot((f3 - f).toDouble(), (f4 - f2).toDouble()).toFloat()
        }

        /**
         * Largest distance from the point (f, f2) to the four corners of the box from (0,0) to
         * (f3,f4). The comparisons are strict, so on ties a later corner wins. For example, the
         * centre (5,5) of a 10 by 10 box is equally far from every corner and returns the fourth
         * value, which has the same length.
         */
        @JvmStatic
        fun maxDistanceToCorner(f: Float, f2: Float, f3: Float, f4: Float): Float {
            var maxDistance = distance(f, f2, 0.0f, 0.0f)
            val maxVal2 = distance(f, f2, f3, 0.0f)
            val maxVal3 = distance(f, f2, f3, f4)
            val maxVal4 = distance(f, f2, 0.0f, f4)
            return if (maxDistance > maxVal2 && maxDistance > maxVal3 && maxDistance > maxVal4) {
                maxDistance
            } else if (maxVal2 > maxVal3 && maxVal2 > maxVal4) {
                maxVal2
            } else if (maxVal3 > maxVal4) {
                maxVal3
            } else maxVal4
        }

        @JvmStatic
        fun charEquals(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            // Identical characters match regardless of ignoreCase.
            if (c == other) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // Both the upper-case and the lower-case mappings are compared, because some
            // characters only match under one of them.
            val upper = Character.toUpperCase(c)
            val otherUpper = Character.toUpperCase(other)
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        /**
         * Groups thousands per the default locale; 1234567 becomes '1,234,567' where the separator
         * is a comma. Any formatting exception falls back to plain digits.
         */
        @JvmStatic
        fun formatNumber(number: Int): String {
            return try {
                String.format("%,d", number)
            } catch (e: Exception) {
                number.toString()
            }
        }

        /**
         * A null context gives null, which makes isConnected and isConnectedOrConnecting report
         * false. 'connectivity' is the system service name for ConnectivityManager, and
         * activeNetworkInfo is null when there is no default network.
         */
        @JvmStatic
        fun getActiveNetworkInfo2(context: Context?): NetworkInfo? {
            if (context == null) return null
            val connectivityManager =
                context.getSystemService("connectivity") as ConnectivityManager
            return connectivityManager.activeNetworkInfo
        }

        /**
         * Puts str in as the project and str2 after 'android:' in a fixed console address; null
         * arguments are formatted as the text 'null'.
         */
        @JvmStatic
        fun buildConsoleUrl(str: String?, str2: String?): String {
            return String.format(
                "%s/project/%s/performance/app/android:%s",
                "https://console.firebase.google.com",
                str,
                str2
            )
        }

        /**
         * Styles 0 to 3 run from the fullest pattern to the shortest, and time styles 0 and 1
         * share the pattern with a zone. Locale.US fixes month and day names whatever the device
         * locale is. For (3, 3) the pattern is 'M/d/yy h:mm a'. Any other style throws.
         */
        @JvmStatic
        fun getDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
            val datePattern = when (dateStyle) {
                0 -> "EEEE, MMMM d, yyyy"
                1 -> "MMMM d, yyyy"
                2 -> "MMM d, yyyy"
                3 -> "M/d/yy"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            }
            val timePattern = when (timeStyle) {
                0, 1 -> "h:mm:ss a z"
                2 -> "h:mm:ss a"
                3 -> "h:mm a"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            }
            return SimpleDateFormat("$datePattern $timePattern", Locale.US)
        }

        /**
         * Matches only an AssertionError that has a cause and whose message contains the text. An
         * error with a null cause returns false even when its message matches.
         */
        @JvmStatic
        fun isAndroidGetsocknameError(e: AssertionError): Boolean {
            if (e.cause != null) {
                val message = e.message
                if (message != null && message.contains("getsockname failed")) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isConnected(context: Context?): Boolean {
            val activeNetworkInfo = getActiveNetworkInfo2(context)
            // Both network checks are false when there is no context or no active network.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        @JvmStatic
        fun isConnectedOrConnecting(context: Context?): Boolean {
            val activeNetworkInfo = getActiveNetworkInfo2(context)
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }

        /**
         * True for characters that the Java whitespace test or the Unicode space test accepts; a
         * non-breaking space, for example, passes only the second test.
         */
        @JvmStatic
        fun isWhitespaceOrSpace(char: Char): Boolean {
            return Character.isWhitespace(char) || Character.isSpaceChar(char)
        }

        /**
         * Subtracts pr emitted items from the outstanding request count and retries the
         * compare-and-set until no other thread has changed the value in between.
         */
        @JvmStatic
        fun addProduced(`object`: AtomicLong, pr: Long) {
            var current: Long
            var update: Long
            do {
                current = `object`.get()
                // Long.MAX_VALUE means an unbounded request and is never reduced.
                if (current == Long.MAX_VALUE) {
                    return
                }
                update = current - pr
                // Producing more than was requested is reported and then clamped: current 5 and pr
                // 7 give -2, which is reported, and 0 is stored.
                if (update < 0L) {
                    ErrorHandler.onError(IllegalStateException("More produced than requested: $update"))
                    update = 0L
                }
            } while (!`object`.compareAndSet(current, update))
        }

        /**
         * Finds a tagged table in a table directory and returns a MetadataTable positioned at the
         * root of its payload. It throws IOException when the table or the group is missing, or
         * when the header claims too many tables.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readMetadata(buffer: MappedByteBuffer): MetadataTable {
            // duplicate shares the content but keeps its own position and byte order, so the
            // caller's buffer is not moved.
            val data = buffer.duplicate()
            data.order(ByteOrder.BIG_ENDIAN)
            (data as Buffer).position(data.position() + 4)
            // The first 4 header bytes are skipped. The table count is read unsigned, and more
            // than 100 tables is treated as corrupt.
            val tableCount = data.getShort().toInt() and 0xffff
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            (data as Buffer).position(data.position() + 6)
            var metaOffset = -1L
            // Each table record is 16 bytes: the tag, 4 skipped bytes, an unsigned offset, and 4
            // more skipped bytes. The scan stops at the first matching tag.
            for (index in 0 until tableCount) {
                val tag = data.getInt()
                (data as Buffer).position(data.position() + 4)
                val offset = data.getInt().toLong() and 0xffffffffL
                (data as Buffer).position(data.position() + 4)
                // "meta" table tag
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
            }
            if (metaOffset != -1L) {
                // skip moves the position to metaOffset. 12 bytes of that table's header are then
                // skipped before the unsigned group count is read.
                val skip = (metaOffset - data.position()).toInt()
                (data as Buffer).position(data.position() + skip)
                (data as Buffer).position(data.position() + 12)
                val groupCount = data.getInt().toLong() and 0xffffffffL
                var index = 0
                // Each group record is 12 bytes: the tag, an offset relative to the table start,
                // and a field that is read only to advance the position.
                while (index < groupCount) {
                    val tag = data.getInt()
                    val offset = data.getInt().toLong() and 0xffffffffL
                    data.getInt()
                    // "Emji" and "emji" tags
                    if (1164798569 != tag && 1701669481 != tag) {
                        index++
                        continue
                    }
                    (data as Buffer).position((offset + metaOffset).toInt())
                    val table = MetadataTable()
                    // The payload is little-endian, unlike the big-endian headers. Its first int
                    // is an offset from its own position to the root. The int stored at the root,
                    // subtracted from the root position, gives vtableStart, whose first short is
                    // the vtable size.
                    data.order(ByteOrder.LITTLE_ENDIAN)
                    val rootOffset = data.getInt(data.position())
                    val position = data.position() + rootOffset
                    table.buffer = data
                    table.position = position
                    table.vtableStart = position - data.getInt(position)
                    table.vtableSize = table.buffer.getShort(table.vtableStart)
                    return table
                }
            }
            // Reached when no table or group with a matching tag is found.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Reports through ErrorHandler instead of throwing, so the caller keeps running after it
         * has disposed of the rejected resource.
         */
        @JvmStatic
        fun reportDoubleSubscription(klass: Class<*>) {
            val name = klass.name
            ErrorHandler.onError(
                ProtocolViolationException(
                    "It is not allowed to subscribe with a(n) "
                            + name
                            + " multiple times. Please create a fresh instance of "
                            + name
                            + " and subscribe that to the target source instead."
                )
            )
        }

        /**
         * Resumes a coroutine with result. If the dispatcher must run it elsewhere, the resume is
         * handed to the dispatcher. Otherwise it runs inline on this thread's event loop, or is
         * queued when that loop is already active. Continuations that are not ResumingContinuation
         * resume directly.
         */
        @JvmStatic
        fun dispatchResume(dc: CoroutineContinuation, result: Result<Any?>, onCancellation: CancelCallback?) {
            if (dc is ResumingContinuation) {
                val exception = result.exceptionOrNull()
                // A success that comes with a cancellation callback is wrapped so the callback
                // travels with the value. A failure becomes an ExceptionalResult.
                val state: Any? = if (exception == null) {
                    if (onCancellation != null) {
                        ResultWithHandler(result.getOrNull(), onCancellation)
                    } else {
                        result.getOrNull()
                    }
                } else {
                    ExceptionalResult(exception, false)
                }
                val coroutine = dc.delegate
                val context = coroutine.context
                val dispatcher = dc.dispatcher
                // state and resumeMode are stored on dc before dispatch, so the dispatched run
                // resumes with them.
                if (dispatcher.isDispatchNeeded(context)) {
                    dc.state = state
                    dc.resumeMode = 1
                    dispatcher.dispatch(coroutine.context, dc)
                } else {
                    val eventLoop = EventLoopHolder.current()
                    if (eventLoop.useCount >= 4294967296L) {
                        // already inside an unconfined loop: queue the resume
                        dc.state = state
                        dc.resumeMode = 1
                        eventLoop.enqueue(dc)
                    } else {
                        // Otherwise the resume runs right here on the current thread, inside the
                        // event loop's use count.
                        eventLoop.incrementUseCount(true)
                        try {
                            val job = coroutine.context.get(JobHandle.Key.INSTANCE)
                            // If the job is no longer active, the result becomes a failure
                            // carrying the job's cancellation exception, and cancelCompletedResult
                            // receives the state that is dropped.
                            if (job != null && !job.isActive) {
                                val cause = job.getCancellationException()
                                dc.cancelCompletedResult(state, cause)
                                dc.resumeWith(Result.failure(cause))
                            } else {
                                // The value returned by ThreadContextKt.b is handed back to
                                // ThreadContextKt.a in the finally block, unless an undispatched
                                // marker exists and its clearThreadContext returns false.
                                val countOrElement = dc.countOrElement
                                val resumeContext = coroutine.context
                                val oldValue = ThreadContextKt.b(resumeContext, countOrElement)
                                val undispatchedCompletion: UndispatchedMarker? =
                                    if (oldValue !== ThreadContextKt.a) {
                                        CoroutineContextKt.c(coroutine, resumeContext, oldValue)
                                    } else {
                                        null
                                    }
                                try {
                                    coroutine.resumeWith(result)
                                } finally {
                                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                        ThreadContextKt.a(resumeContext, oldValue)
                                    }
                                }
                            }
                            // Events queued by nested resumes are drained before the count drops,
                            // so they run in order on this thread.
                            while (eventLoop.processNextEvent()) {
                                // flush loop
                            }
                        } catch (e: Throwable) {
                            // The error goes to handleFatalException. The use count is decremented
                            // exactly once, either here before rethrowing or on the line after the
                            // catch block.
                            try {
                                dc.handleFatalException(e, null)
                            } catch (e2: Throwable) {
                                eventLoop.decrementUseCount(true)
                                throw e2
                            }
                        }
                        eventLoop.decrementUseCount(true)
                    }
                }
            } else {
                // The cancellation callback is not used on this path.
                dc.resumeWith(result)
            }
        }

        /**
         * Binary-searches the array l, over the first k.size entries, for pos + 1. An exact match
         * returns its index, otherwise the insertion point. With l = [3, 7, 10] and pos 5, the key
         * is 6: mid 1 holds 7, so hi becomes 0; mid 0 holds 3, so lo becomes 1; the method returns
         * 1.
         */
        @JvmStatic
        fun segment(segment: SegmentedByteString, pos: Int): Int {
            val i = pos + 1
            val directory = segment.l
            var lo = 0
            var hi = segment.k.size - 1
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                val midVal = directory[mid]
                when {
                    midVal < i -> lo = mid + 1
                    midVal > i -> hi = mid - 1
                    else -> return mid
                }
            }
            // index is always negative here, so inv returns lo itself.
            val index = -lo - 1
            return if (index < 0) index.inv() else index
        }

        @JvmStatic
        fun setSavedStateOwner(view: View, savedStateOwner: SavedStateOwner?) {
            // Stores the owner in the view's tag under a fixed id; passing null clears it.
            view.setTag(ViewTreeIds.view_tree_saved_state_registry_owner, savedStateOwner)
        }

        /**
         * Does nothing unless the background is an ElevationDrawable.
         */
        @JvmStatic
        fun setBackgroundElevation(view: View, elevation: Float) {
            val background = view.background
            if (background is ElevationDrawable) {
                background.setElevation(elevation)
            }
        }

        /**
         * Installs separator into an empty slot only once. The loop retries only while the slot
         * still reads null, so it ends as soon as any value is present.
         */
        @JvmStatic
        fun setOnce(
            atomicReference: AtomicReference<Any?>,
            separator: DisposableResource,
            klass: Class<*>
        ) {
            Objects.requireNonNull(separator, "next is null")
            do {
                if (atomicReference.compareAndSet(null, separator)) {
                    return
                }
            } while (atomicReference.get() == null)
            // Another resource is already set, so the new one is disposed. If the slot holds
            // DISPOSED, the holder was disposed earlier and no error is reported.
            separator.dispose()
            if (atomicReference.get() !== DisposableHelper.DISPOSED) {
                reportDoubleSubscription(klass)
            }
        }

        @JvmStatic
        fun updateElevation(view: View) {
            // Does nothing unless the background is an ElevationDrawable.
            val background = view.background
            if (background is ElevationDrawable) {
                updateScrollOffset(view, background)
            }
        }

        /**
         * Does nothing unless the drawable's overlay exists and is enabled.
         */
        @JvmStatic
        fun updateScrollOffset(scrollableView: View, elevationDrawable: ElevationDrawable) {
            val overlay = elevationDrawable.state.overlay
            if (overlay != null && overlay.enabled) {
                // Sum the elevation of all ancestor views
                var parent = scrollableView.parent
                var currentScroll = 0f
                while (parent is View) {
                    currentScroll += ViewHelper.impl.getElevation(parent)
                    parent = parent.getParent()
                }
                val scroller = elevationDrawable.state
                // The drawable is refreshed only when the sum changed, so repeated calls on an
                // unchanged hierarchy do nothing.
                if (scroller.parentElevation != currentScroll) {
                    scroller.parentElevation = currentScroll
                    elevationDrawable.refreshElevation()
                }
            }
        }

        /**
         * The same SocketTimeout object is given to the sink and returned alongside it in the
         * pair. getOutputStream throws IOException when the socket is closed or not connected.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun newSink(socket: Socket): SinkPair {
            val timeout = SocketTimeout(socket)
            val outputStream = socket.getOutputStream()
            val sink = StreamSink(outputStream, timeout)
            return SinkPair(timeout, sink)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun newSource(socket: Socket): SourcePair {
            // Mirrors newSink for the input side, pairing one shared SocketTimeout with the
            // source.
            val timeout = SocketTimeout(socket)
            val inputStream = socket.getInputStream()
            val source = StreamSource(inputStream, timeout)
            return SourcePair(timeout, source)
        }

        /**
         * Creates the coroutine without an interceptor, intercepts it, and resumes it with Unit
         * through dispatchResume. If anything throws, completion first receives the failure and
         * the exception is then rethrown to the caller.
         */
        @JvmStatic
        fun startCoroutine(
            block: Function2,
            receiver: Resumable,
            completion: Resumable
        ) {
            try {
                dispatchResume(
                    CoroutineUtils.intercepted(CoroutineUtils.createUnintercepted(receiver, completion, block)),
                    Result.success(Unit),
                    null
                )
                return
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /**
         * Runs block in place on the current thread. A thrown exception becomes an
         * ExceptionalResult. A suspended block returns COROUTINE_SUSPENDED. Otherwise
         * makeCompletingOnce decides the outcome: the waiting marker also returns
         * COROUTINE_SUSPENDED, an exceptional state rethrows its cause, and any other state is
         * unboxed.
         */
        @JvmStatic
        fun runUndispatched(
            it: Receiver,
            scope: Receiver,
            block: Function2
        ): Any? {
            val result: Any? = try {
                block.invoke(scope, it)
            } catch (e: Throwable) {
                ExceptionalResult(e, false)
            }
            var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = it.makeCompletingOnce(result)
                // the waiting marker means the result must be delayed until the children complete
                if (state !== JobStates.WAITING_MARKER) {
                    if (state is ExceptionalResult) {
                        throw state.cause
                    }
                    outcome = JobStates.unbox(state)
                }
            }
            return outcome
        }

        /**
         * Rejects null callbacks up front, then wraps them in a LambdaObserver and blocks the
         * calling thread until the source ends.
         */
        @JvmStatic
        fun subscribeBlocking(
            source: RxSource,
            onNext: ValueConsumer,
            onError: ValueConsumer,
            onComplete: CompletionAction
        ) {
            Objects.requireNonNull(onNext, "onNext is null")
            Objects.requireNonNull(onError, "onError is null")
            Objects.requireNonNull(onComplete, "onComplete is null")
            blockingSubscribe(source, LambdaObserver<Any?>(onNext, onError, onComplete))
        }

        /**
         * Blocks the calling thread and delivers queued notifications to target on that thread.
         * target receives the BlockingObserver through onSubscribe, so disposing it ends the loop.
         */
        @JvmStatic
        fun blockingSubscribe(source: RxSource, target: RxObserver) {
            val queue = LinkedBlockingQueue<Any>()
            val observer = BlockingObserver<Any?>(queue)
            target.onSubscribe(observer)
            source.subscribe(observer)
            while (!observer.isDisposed) {
                // poll is tried first; take blocks only when the queue is empty.
                var value: Any? = queue.poll()
                if (value == null) {
                    try {
                        value = queue.take()
                    } catch (e: InterruptedException) {
                        observer.dispose()
                        target.onError(e)
                        return
                    }
                }
                // The loop also stops when the value is BlockingObserver.c or when
                // NotificationLite.g returns true for it.
                if (observer.isDisposed || value === BlockingObserver.c || NotificationLite.g(target, value)) {
                    break
                }
            }
        }

        /**
         * Copies by iteration and trusts size only as a first guess, so a collection whose
         * iterator yields more or fewer elements still gives an exact-length array.
         */
        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            var result: Array<Any?> = EMPTY_OBJECTS
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // Grows by about half: next 10 gives (31 >>> 1) = 15. If that
                            // computation overflows to no more than next, the size is capped at
                            // 2147483645, and an OutOfMemoryError is thrown once next reaches that
                            // cap.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        index = next
                    }
                }
            }
            // An empty collection, or an iterator with nothing in it, returns the shared
            // EMPTY_OBJECTS, so callers must not write to the result.
            return result
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            var target = array
            val size = collection.size
            var index = 0
            if (size == 0) {
                // An empty collection marks the end at index 0 when the array has a slot.
                if (target.size > 0) {
                    target[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    // The caller's array is filled in place when it is large enough. Otherwise a
                    // new array of the same component type is created.
                    var result: Array<Any?> = if (size <= target.size) {
                        target
                    } else {
                        java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                target = result
                                return target
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // In the caller's own array, the slot after the last element is nulled
                            // to mark the end; a 5-slot array given 3 elements gets null at index
                            // 3.
                            if (result === target) {
                                target[next] = null
                                return target
                            }
                            target = Arrays.copyOf(result, next)
                            return target
                        }
                        index = next
                    }
                }
                // size was non-zero but the iterator yielded nothing.
                if (target.size > 0) {
                    target[0] = null
                }
            }
            return target
        }

        /**
         * Returns a canonical host or null when the input is invalid. Text containing ':' is
         * parsed as IPv6, with or without brackets, and printed in compressed form. Anything else
         * is converted to ASCII and lower-cased. A null argument fails the !! check.
         */
        @JvmStatic
        fun canonicalHost(str: String?): String? {
            if (str!!.contains(":")) {
                val inetAddress: InetAddress =
                    if (str.startsWith("[") && str.endsWith("]")) {
                        parseIpv6(1, str.length - 1, str)
                    } else {
                        parseIpv6(0, str.length, str)
                    } ?: return null
                val address = inetAddress.address
                if (address.size == 16) {
                    // Find the longest run of zero groups to compress with "::"
                    var longestRunOffset = -1
                    var longestRunLength = 0
                    var runStart = 0
                    while (runStart < address.size) {
                        var runEnd = runStart
                        // runEnd advances two bytes while both bytes of a group are zero. The
                        // runEnd < 16 check stops before reading past the array.
                        while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                            runEnd += 2
                        }
                        val runLength = runEnd - runStart
                        // Only runs of at least two groups (4 bytes) are compressed. The first
                        // longest run wins because the comparison is strict.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = runStart
                            longestRunLength = runLength
                        }
                        // Skips the non-zero group that ended the run.
                        runStart = runEnd + 2
                    }
                    val buffer = Buffer2()
                    var pos = 0
                    while (pos < address.size) {
                        // A ':' is written at the chosen run, and a second ':' only when the run
                        // reaches the end, giving '1::'. A run at offset 0 still prints '::'
                        // because the next group writes its own leading ':'. For 1:0:0:0:0:0:0:2
                        // the run at offset 2 of length 12 gives '1::2'.
                        if (pos == longestRunOffset) {
                            buffer.writeByte(58)
                            pos += longestRunLength
                            if (pos == 16) {
                                buffer.writeByte(58)
                            }
                        } else {
                            if (pos > 0) {
                                buffer.writeByte(58)
                            }
                            // Combines the two bytes of a group into one unsigned value before
                            // writing it in hex.
                            buffer.writeHexadecimalUnsignedLong(
                                ((address[pos].toInt() and 0xff) shl 8 or (address[pos + 1].toInt() and 0xff)).toLong()
                            )
                            pos += 2
                        }
                    }
                    return buffer.readUtf8()
                } else if (address.size != 4) {
                    throw AssertionError("Invalid IPv6 address: '$str'")
                } else {
                    val hostAddress = inetAddress.hostAddress
                    return hostAddress
                }
            }
            return try {
                // IDN.toASCII throws IllegalArgumentException for invalid labels, which the catch
                // turns into null. Locale.US makes the lower-casing independent of the device
                // locale.
                val ascii = IDN.toASCII(str)
                val lowerCase = ascii.lowercase(Locale.US)
                if (lowerCase.isEmpty()) {
                    return null
                }
                val length = lowerCase.length
                for (index in 0 until length) {
                    val charAt = lowerCase[index]
                    // Control characters, DEL and above, and any of the listed delimiters make the
                    // host invalid.
                    if (charAt.code <= 31 || charAt.code >= 127 || " #%/:?@[\\]".indexOf(charAt) != -1) {
                        return null
                    }
                }
                lowerCase
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /**
         * Converts one byte to two lowercase hex digits. The masks undo sign extension, so -1
         * gives 'ff' and 10 gives '0a'.
         */
        @JvmStatic
        fun toHexString(b: Byte): String {
            return String(charArrayOf(hexDigits[(b.toInt() shr 4) and 15], hexDigits[b.toInt() and 15]))
        }

        /**
         * Removes unplayable songs from tracks in successive passes and adds one code per pass
         * that removed something: 1 when SongPolicy.isAllowed fails, 4 for status 3, 8 for a
         * non-streamable song whose status is neither 1 nor 4, 2 when SongPolicy.isBlocked holds,
         * and 16 for a status outside 1 to 4.
         */
        @JvmStatic
        fun filterTracks(
            media: Any?,
            tracks: MutableList<Any?>,
            messages: HashSet<Int?>
        ) {
            if (CollectionUtils.isEmpty(tracks)) {
                return
            }
            val zingPlaylist = media is ZingPlaylist
            val albumInfo = media is ZingAlbumInfo
            val isAlbumX = !(albumInfo && (media as ZingAlbumInfo).isPersonal)

            if (!CollectionUtils.isEmpty(tracks)) {
                var filtered = false
                // Backward iteration keeps removals from shifting indices that have not been
                // visited yet.
                for (i in tracks.indices.reversed()) {
                    // Only ZingSong items are checked, and no pass ever removes any other kind of
                    // item.
                    val track: TrackItem? = if (tracks[i] is ZingSong) tracks[i] as TrackItem else null
                    if (track != null && !SongPolicy.isAllowed(track)) {
                        tracks.removeAt(i)
                        filtered = true
                    }
                }
                if (filtered) {
                    messages.add(1)
                }
            }

            if (!CollectionUtils.isEmpty(tracks)) {
                var filtered = false
                var i = 0
                // Forward passes step i back after a removal, so the item that shifted into slot i
                // is still examined.
                while (i < tracks.size) {
                    val song: ZingSong? = if (tracks[i] is ZingSong) tracks[i] as ZingSong else null
                    if (song != null && song.status == 3) {
                        tracks.removeAt(i)
                        i--
                        filtered = true
                    }
                    i++
                }
                if (filtered) {
                    messages.add(4)
                }
            }

            if (!CollectionUtils.isEmpty(tracks)) {
                var filtered = false
                var i = 0
                while (i < tracks.size) {
                    val song: ZingSong? = if (tracks[i] is ZingSong) tracks[i] as ZingSong else null
                    // Songs with status 3 are already gone, so this pass can remove only songs
                    // with status 2 or an unknown status.
                    if (song != null && song.status != 1 && !song.isStreamable() && song.status != 4) {
                        tracks.removeAt(i)
                        i--
                        filtered = true
                    }
                    i++
                }
                if (filtered) {
                    messages.add(8)
                }
            }

            // The blocked check is skipped only when media is a ZingPlaylist and also a
            // ZingAlbumInfo whose isPersonal is true.
            if ((!zingPlaylist || isAlbumX) && !CollectionUtils.isEmpty(tracks)) {
                var filtered = false
                for (i in tracks.indices.reversed()) {
                    val track: TrackItem? = if (tracks[i] is ZingSong) tracks[i] as TrackItem else null
                    if (track != null && SongPolicy.isBlocked(track)) {
                        tracks.removeAt(i)
                        filtered = true
                    }
                }
                if (filtered) {
                    messages.add(2)
                }
            }

            // Known song statuses: 1, 2, 3, 4
            var lock = false
            for (i in tracks.indices.reversed()) {
                val song: ZingSong? = if (tracks[i] is ZingSong) tracks[i] as ZingSong else null
                if (song != null) {
                    val status = song.status
                    if (status != 1 && status != 3 && status != 2 && status != 4) {
                        tracks.removeAt(i)
                        lock = true
                    }
                }
            }
            if (lock) {
                messages.add(16)
            }
        }

        /**
         * Accepts both cases, so 'B' and 'b' both give 11. Any other character throws.
         */
        @JvmStatic
        fun decodeHexDigit(c: Char): Int {
            return when (c) {
                in '0'..'9' -> c - '0'
                in 'a'..'f' -> c - 'a' + 10
                in 'A'..'F' -> c - 'A' + 10
                else -> throw IllegalArgumentException("Unexpected hex digit: $c")
            }
        }

        /**
         * Removes, walking backwards, albums with status 2 that are neither owned nor downloaded.
         * Does nothing when CollectionUtils.isEmpty reports the list empty.
         */
        @JvmStatic
        fun removePrivateAlbums(list: ArrayList<ZingAlbum>?) {
            if (!CollectionUtils.isEmpty(list)) {
                for (i in list!!.size - 1 downTo 0) {
                    val item: ZingAlbum = list[i]
                    if (item.status == 2 && !item.isOwned && !item.isDownloaded) {
                        list.removeAt(i)
                    }
                }
            }
        }

        /**
         * Applies the same status-2 rule as removePrivateAlbums.
         */
        @JvmStatic
        fun removeRestrictedAlbums(list: ArrayList<ZingAlbum>?) {
            if (!CollectionUtils.isEmpty(list)) {
                for (i in list!!.size - 1 downTo 0) {
                    val item: ZingAlbum = list[i]
                    if (item.status == 2 && !item.isOwned && !item.isDownloaded) {
                        list.removeAt(i)
                    }
                }
            }
        }

        /**
         * Adds amount to the outstanding request with saturation. It retries the compare-and-set
         * until no other thread has changed the value in between, and once MAX_VALUE is reached
         * the count stays unbounded.
         */
        @JvmStatic
        fun addRequested(`object`: AtomicLong, amount: Long) {
            var current: Long
            var unsaturated: Long
            do {
                current = `object`.get()
                if (current == Long.MAX_VALUE) {
                    return
                }
                unsaturated = saturatedAdd(current, amount)
            } while (!`object`.compareAndSet(current, unsaturated))
        }

        /**
         * Overflow of two non-negative values wraps negative, which maps to Long.MAX_VALUE:
         * MAX_VALUE - 1 plus 5 gives MAX_VALUE.
         */
        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            val sum = a + b
            return if (sum < 0L) Long.MAX_VALUE else sum
        }

        /**
         * Writes message to the Android log, appending the stack trace when there is one. Each
         * line is written separately and is cut into pieces of at most 4000 characters.
         */
        @JvmStatic
        fun logMessage(priority: Int, message: String, throwable: Throwable?) {
            var priority = priority
            var message = message
            // Only priority 5 (Log.WARN) passes through; every other level is logged as 3
            // (Log.DEBUG).
            if (priority != 5) {
                priority = 3
            }
            if (throwable != null) {
                message = message + "\n" + Log.getStackTraceString(throwable)
            }
            val length = message.length
            var i = 0
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                // Split the message up into lines.
                do {
                    val end = Math.min(newline, i + 4000) // line size is 4000
                    // Take as much as will fit in a segment.
                    Log.println(priority, "OkHttp", message.substring(i, end))
                    i = end
                } while (i < newline)
                // Skips the newline that ended this line. A 9000-character line with no newline is
                // printed as pieces of 4000, 4000 and 1000 characters.
                i++
            }
        }

        /**
         * Compares byteCount bytes starting at each offset. Callers must keep both ranges inside
         * their arrays, or the indexing throws.
         */
        @JvmStatic
        fun arrayRangeEquals(a: ByteArray, aOffset: Int, bOffset: Int, b: ByteArray, byteCount: Int): Boolean {
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun bufferSink(sink: DataSink): BufferedDataSink {
            return BufferedDataSink(sink)
        }

        @JvmStatic
        fun bufferSource(source: DataSource): BufferedDataSource {
            return BufferedDataSource(source)
        }

        /**
         * Splits a 0..1 fraction into two halves written to out, which needs at least two slots:
         * 0.25 gives (0.5, 0) and 0.75 gives (0, 0.5), and both are zero at 0.5.
         */
        @JvmStatic
        fun splitFraction(fraction: Float, out: FloatArray) {
            if (fraction <= 0.5f) {
                out[0] = 1.0f - fraction * 2.0f
                out[1] = 0.0f
            } else {
                out[0] = 0.0f
                out[1] = fraction * 2.0f - 1.0f
            }
        }

        /**
         * An existing path reports canWrite, without checking that it is a directory. A missing
         * path is created, and the result of mkdirs is returned.
         */
        @JvmStatic
        fun isWritableDirectory(fileDirectory: File): Boolean {
            return if (fileDirectory.exists()) {
                fileDirectory.canWrite()
            } else fileDirectory.mkdirs()
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount gives a negative value if either is negative, so one
            // test covers both. size - offset < byteCount avoids the overflow that offset +
            // byteCount could hit. Size 10, offset 8 and byteCount 3 fails.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun checkParallelism(value: Int) {
            require(value >= 1) { "Expected positive parallelism level, but got $value" }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // Accepts radixes 2 to 36 inclusive.
            require(radix in IntRange(2, 36)) { "radix $radix was not in valid range ${IntRange(2, 36)}" }
        }

        /**
         * Joins the lyrics directory and name with exactly one separator, adding '.txt' unless
         * isMlc is true; directory 'L' and name 'a' give 'L/a.txt' when '/' is the separator.
         */
        @JvmStatic
        fun resolveFilePath(name: String?, isMlc: Boolean): String {
            val lyricsDir: String = MediaPaths.lyricsDir
            val path: String?
            path = if (lyricsDir.endsWith(File.separator)) {
                name
            } else {
                File.separator + name
            }
            return lyricsDir + path + (if (isMlc) "" else ".txt")
        }
    }

    open fun onSizeChanged(f: Float, f1: Float, wb: CanvasHandler?) {
        throw NullPointerException()
    }

    override fun apply(it: Any?): Any? {
        // Any value other than a ZingVersionList throws ClassCastException. The list is emitted as
        // a single-item observable.
        val list = it as ZingVersionList
        return RxObservable.just(list)
    }

    override fun onPrepared() {
        // Do Nothing.
    }

    override fun onBuffering() {
        // Do Nothing.
    }

    /**
     * Reads the whole file for path and isMlc line by line and returns LrcLyrics stamped with the
     * file's lastModified. A missing file, a path that is not a regular file, or a read error
     * returns null.
     */
    override fun loadLyrics(path: String?, isMlc: Boolean): LrcLyrics? {
        val pathLyrics: String = resolveFilePath(path, isMlc)
        val file = File(pathLyrics)
        var resultLrc: LrcLyrics? = null
        if (file.exists() && file.isFile) {
            val buffer = StringBuilder()
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(InputStreamReader(FileInputStream(file)))
                var line: String? = ""
                while (reader.readLine().also { line = it } != null) {
                    buffer.append(line)
                    buffer.append("\n")
                }
                // The newline appended after the last line is dropped. An empty file, or one
                // holding a single empty line, yields no lyrics, while a file containing 'a'
                // yields 'a'.
                if (buffer.length > 1) {
                    resultLrc = LrcLyrics(buffer.substring(0, buffer.length - 1), isMlc)
                    resultLrc.lastModified = file.lastModified()
                }
            } catch (e: IOException) {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
            } finally {
                // The finally block closes the reader on every path, including after an error.
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        return resultLrc
    }

    override fun detach(controller: PlayerEvents?) {
        // Do Nothing.
    }

    override fun onPaused() {
        // Do Nothing.
    }

    override fun onResumed() {
        // Do Nothing.
    }

    override fun getCurrentPosition(): Int {
        // Delegates to PlaybackManager; this instance stores no playback state.
        return PlaybackManager.getPosition()
    }

    override fun getDuration(): Long {
        return PlaybackManager.getDuration()
    }

    override fun onStateChanged(state: PlayerState?) {
        // Do Nothing.
    }

    override fun attach(controller: PlayerEvents?) {
        // Calls onStart on the controller right away; a null controller fails the !! check.
        controller!!.onStart()
    }

    /**
     * Overwrites the file at resolveFilePath(path, isMlc) with the lyrics content, creating parent
     * folders first. Nothing is written when the lyrics, their content or the path are null or
     * empty. use closes the writer even if the write fails, and IOExceptions are only printed.
     */
    override fun saveLyrics(lyricsInfo: LrcLyrics?, path: String?, isMlc: Boolean) {
        if (lyricsInfo != null && !TextUtils.isEmpty(lyricsInfo.content) && !TextUtils.isEmpty(path)) {
            try {
                val f: String = resolveFilePath(path, isMlc)
                val file = File(f)
                val parentFolder = file.parentFile
                parentFolder?.mkdirs()
                val fileWriter = FileWriter(file.absoluteFile, false)
                fileWriter.use {
                    it.write(lyricsInfo.content)
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    override fun onReleased() {
        // Do Nothing.
    }

    override fun onCompleted() {
        // Do Nothing.
    }

    override fun onStop() {
        // Do Nothing.
    }

    override fun create(): Any {
        // Each call returns a new empty TreeSet, so any elements added later must be mutually
        // comparable.
        return TreeSet<Any>()
    }

    @Throws(Exception::class)
    override fun then(it: Task<Any?>): Any? {
        if (!it.isSuccessful) {
            throw it.exception!!
        }
        return null
    }
}
