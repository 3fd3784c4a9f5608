/*
 * Collects unrelated helpers into one class: file and stream operations, image cache and GIF
 * encoding callbacks, RxJava shortcuts for sources that already hold a value, a pooled segment
 * allocator, permission checks, color math, duration and date formatting, and source tagging for
 * song lists. Instance methods implement the interfaces listed on the class, and the companion
 * holds three shared instances plus static helpers. The segment pool (poolHead, poolSize) lives in
 * the companion, so every instance shares it under the companion lock. The subscribe helpers,
 * drainLoop and closeQuietly call rethrowFatal, disposeIfCancelled and addSuppressedSafe further
 * down.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.core.content.ContextCompat
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.MalformedJsonException
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.EncodeStrategy
import com.google.gson.JsonSyntaxException
import com.google.protobuf.ByteString
import com.quadeno.mp3.data.model.Home
import com.quadeno.mp3.data.model.SourceInfo
import com.quadeno.mp3.data.model.ZingAlbum
import com.quadeno.mp3.data.model.ZingArtist
import com.quadeno.mp3.data.model.ZingVersionList
import com.quadeno.mp3.exception.BaseException
import com.quadeno.mp3.exception.BlockMaxSizeException
import com.quadeno.mp3.exception.BlockedUserException
import com.quadeno.mp3.exception.ConnectionException
import com.quadeno.mp3.exception.InaccurateDateTimeException
import com.quadeno.mp3.exception.InvalidDataOrSignatureException
import com.quadeno.mp3.exception.InvalidObjectException
import com.quadeno.mp3.exception.JsonException
import com.quadeno.mp3.exception.LoggedIntoAnotherDeviceException
import com.quadeno.mp3.exception.NoConnectionException
import com.quadeno.mp3.exception.PlaylistMaxSizeException
import com.quadeno.mp3.exception.PollingAssetException
import com.quadeno.mp3.exception.PrivacyUploadException
import com.quadeno.mp3.exception.RestException
import com.quadeno.mp3.exception.SessionExpirationException
import com.quadeno.mp3.exception.TimeOutException
import com.quadeno.mp3.exception.UnknownException
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.internal.operators.maybe.MaybeToObservable
import io.reactivex.rxjava3.internal.operators.single.SingleToObservable
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.time.DurationUnit
import org.apache.http.conn.ConnectTimeoutException
import retrofit2.HttpException
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R

@Suppress("DEPRECATION", "NewApi", "KotlinConstantConditions", "KotlinRedundantDiagnosticSuppress",
    "UNCHECKED_CAST"
)
/**
 * Instance members carry no state of their own; the only mutable shared state is in the companion,
 * so the three companion instances behave the same.
 */
open class AppUtils : GifEncoder, CacheStrategy, Transformer, FileStore, Function<Any?, Any?>,
    ErrorReporter, Supplier2, LoadListener, LogSink, Defaults {
    override fun delete(file: File) {
        // The call succeeds when the delete works or the file is already gone, so a missing file
        // is not an error; it throws only when the file still exists afterwards.
        if (!file.delete() && file.exists()) {
            throw IOException("failed to delete $file")
        }
    }

    override fun apply(o: Any?): Any? {
        // Any input other than a ZingVersionList fails here with a ClassCastException; the list is
        // wrapped as a one-item Observable.
        val list = o as ZingVersionList
        return Observable.just(list)
    }

    override fun openOutput(file: File): StreamSource {
        // The file is opened for reading, and a FileNotFoundException is passed to the caller,
        // with no retry.
        val stream = FileInputStream(file)
        return StreamSource(stream, IoTimeout())
    }

    override fun showUnknownError(player: ZPlayerImpl?, what: Int, extra: Int) {
        ToastHelper.showText(MainApplication.getInstance().getString(R.string.error_unknown))
    }

    /**
     * Opens the file truncated (append false); if the first open fails with FileNotFoundException,
     * it creates the parent directories and retries once, and a second failure propagates.
     */
    override fun openInput(file: File): StreamSink =
        try {
            StreamSink(FileOutputStream(file, false), IoTimeout())
        } catch (e: FileNotFoundException) {
            file.parentFile.mkdirs()
            StreamSink(FileOutputStream(file, false), IoTimeout())
        }

    override fun writeGifToFile(resource: Any?, file: File, options: Options): Boolean {
        val gif = (resource as ResourceHolder).get() as GifImage
        return try {
            // Writes the raw bytes held by the GIF decoder, not re-encoded frames, through a
            // read-only view so the decoder's buffer position is untouched.
            BufferUtils.toFile(gif.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", Log.WARN)
            // Any IOException while writing becomes a false result instead of an exception.
            false
        }
    }

    /**
     * Despite its name, this deletes everything inside the directory, recursing into
     * subdirectories first so they are empty when deleted; the directory itself is kept.
     */
    override fun mkdirs2(directory: File) {
        // listFiles returns null for a non-directory or an unreadable path, and that case throws
        // rather than counting as empty.
        val files = directory.listFiles() ?: throw IOException("not a readable directory: $directory")
        for (file in files) {
            if (file.isDirectory) {
                mkdirs2(file)
            }
            if (!file.delete()) {
                throw IOException("failed to delete $file")
            }
        }
    }

    /**
     * Always returns null, so no cache directory is ever chosen through this instance.
     */
    override fun getCacheDirOrNull(key: CacheKey): File? = null

    override fun getEncodeStrategy(options: Options): EncodeStrategy =
        EncodeStrategy.SOURCE

    /**
     * Same open-and-retry pattern as openInput, but FileOutputStream is opened in append mode, so
     * existing content is kept.
     */
    override fun openRead(file: File): StreamSink =
        try {
            StreamSink(FileOutputStream(file, true), IoTimeout())
        } catch (e: FileNotFoundException) {
            file.parentFile.mkdirs()
            StreamSink(FileOutputStream(file, true), IoTimeout())
        }

    override fun exists(file: File): Boolean {
        return file.exists()
    }

    override fun move(from: File, to: File) {
        // The target is removed first because renameTo may fail when the destination exists;
        // delete throws if the target cannot be removed, so no rename is attempted then.
        delete(to)
        if (!from.renameTo(to)) {
            throw IOException("failed to rename $from to $to")
        }
    }

    /**
     * Returns the same resource with no transformation, whatever the options.
     */
    override fun passThroughResource(resource: ResourceHolder, options: Options): ResourceHolder = resource

    override fun createEmptyList(): Any = ArrayList<Any>()

    override fun size2(file: File): Long {
        return file.length()
    }

    override fun onEmptyEvent() {
    }

    override fun onLoadEvent(key: CacheKey, writer: CacheWriter?) {
    }

    override fun logBundleEvent(bundle: Bundle?) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }

    /**
     * Returns a segment to the shared pool unless it is shared or the pool is full.
     */
    fun recycle(segment: Segment) {
        // Precondition: the segment must already be unlinked from any list; a linked segment is
        // rejected before the pool is touched.
        if (segment.next != null || segment.prev != null) {
            throw IllegalArgumentException("Failed requirement.")
        }
        // Shared segments are never pooled, because their data may still be read through another
        // owner.
        if (segment.shared) {
            return
        }
        synchronized(Companion) {
            // Each pooled segment counts as 8192 bytes against a 65536 cap, so at most 8 segments
            // are pooled; a segment that would go past the cap is simply dropped.
            val newSize = poolSize + 8192
            if (newSize <= 65536L) {
                poolSize = newSize
                segment.next = poolHead
                // pos and limit are reset so a segment taken later starts empty; next links it
                // onto the pool's singly linked stack.
                segment.limit = 0
                segment.pos = 0
                poolHead = segment
                return
            }
        }
    }

    /**
     * Takes a segment from the shared pool, or creates a new one when the pool is empty.
     */
    fun take(): Segment {
        // Pops the head of the pool under the companion lock; a new Segment is allocated outside
        // the lock only when the pool is empty.
        synchronized(Companion) {
            val segment = poolHead
            if (segment != null) {
                poolHead = segment.next
                // Clearing next detaches the segment so it satisfies recycle's unlinked
                // precondition when it comes back.
                segment.next = null
                poolSize -= 8192L
                return segment
            }
        }
        return Segment()
    }

    companion object {
        @JvmField
        val cacheFileHelper: AppUtils = AppUtils()

        @JvmField
        val fileEncoder: AppUtils = AppUtils()

        @JvmField
        val listSupplier: AppUtils = AppUtils()

        @JvmField
        val EMPTY_OBJECTS = arrayOf<Any?>()

        @JvmField
        val EMPTY_INTS = intArrayOf()

        /**
         * Top of the segment pool stack; read and written only inside synchronized(Companion) in
         * take and recycle.
         */
        @JvmField
        var poolHead: Segment? = null

        /**
         * Bytes currently pooled, always a multiple of 8192 between 0 and 65536 as kept by take
         * and recycle.
         */
        @JvmField
        var poolSize = 0L

        @JvmStatic
        fun checkArg(s: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(s)
            }
        }

        @JvmField
        val CONDITION_FALSE_TOKEN: Symbol = Symbol("CONDITION_FALSE")

        @JvmField
        val NO_DECISION_TOKEN: Symbol = Symbol("NO_DECISION")

        /**
         * Returns false when the source cannot hand over a value synchronously, so the caller must
         * subscribe normally; true means the observer has already been served.
         */
        @JvmStatic
        fun subscribeMaybeIfPossible(
            source: Observable<*>,
            mapper: Function<Any, out MaybeSource<Any>>,
            observer: Observer<in Any>
        ): kotlin.Boolean {
            var maybeSource: MaybeSource<out Any?>?
            val disposable = EmptyDisposable.INSTANCE
            // Only ValueSupplier sources are handled; a null value completes the observer right
            // away without calling the mapper.
            if (source !is ValueSupplier<*>) return false
            try {
                val value = source.get()
                (if (value != null) {
                    mapper.apply(value).also {
                        it ?: throw NullPointerException("The mapper returned a null MaybeSource")
                    }
                } else null).also { maybeSource = it }
            } catch (th: Throwable) {
                // Fatal errors are rethrown before the observer sees them; other errors are
                // delivered after onSubscribe, since an observer expects onSubscribe before any
                // terminal event.
                rethrowFatal(th)
                observer.onSubscribe(disposable)
                observer.onError(th)
                return true
            }
            if (maybeSource == null) {
                observer.onSubscribe(disposable)
                observer.onComplete()
            } else {
                // The non-null mapped source is subscribed through an adapter that forwards its
                // result to the observer.
                maybeSource!!.subscribe(MaybeToObservable.create(observer))
            }
            return true
        }

        @JvmStatic
        fun checkArgNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Argument must not be null")
            }
        }

        @JvmStatic
        fun checkNotNull(obj: Any?, str: String) {
            if (obj == null) {
                throw NullPointerException(str)
            }
        }

        /**
         * Same flow as subscribeMaybeIfPossible, except the mapped source is a SingleSource
         * adapted to the observer.
         */
        @JvmStatic
        fun subscribeSingleIfPossible(
            source: ObservableSource<*>,
            mapper: Function<Any, out SingleSource<Any>>,
            observer: Observer<in Any>
        ): kotlin.Boolean {
            var singleSource: SingleSource<out Any?>?
            val disposable = EmptyDisposable.INSTANCE
            if (source !is ValueSupplier<*>) return false
            try {
                val value = source.get()
                (if (value != null) {
                    mapper.apply(value).also {
                        it ?: throw NullPointerException("The mapper returned a null SingleSource")
                    }
                } else null).also { singleSource = it }
            } catch (th: Throwable) {
                rethrowFatal(th)
                observer.onSubscribe(disposable)
                observer.onError(th)
                return true
            }
            if (singleSource == null) {
                observer.onSubscribe(disposable)
                observer.onComplete()
            } else {
                singleSource!!.subscribe(SingleToObservable.create(observer))
            }
            return true
        }

        /**
         * Returns 0 when the permission and its app op are granted, -1 when the permission is
         * denied and -2 when the app op is denied.
         */
        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String): Int {
            // The permission is checked for this process's own pid and uid, not a caller's.
            val pid = android.os.Process.myPid()
            val uid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            val permissionCheck = context.checkPermission(permission, pid, uid)
            var result = -1
            // Any result other than -1 from checkPermission goes on to the app-op check; -1 is
            // returned as is.
            if (permissionCheck != -1) {
                val sdkInt = Build.VERSION.SDK_INT
                // Before API 23, or when the permission has no app op, op is null and a granted
                // permission returns 0 right away.
                val op: String? = if (sdkInt >= 23) PermissionCompat.toOpName(permission) else null
                if (op != null) {
                    if (packageName == null) {
                        // With no package name, the first package registered for the uid is used;
                        // a uid with no packages returns -1.
                        val packages = context.packageManager.getPackagesForUid(uid)
                        if (packages == null || packages.size <= 0) {
                            return result
                        }
                        packageName = packages[0]
                    }
                    val currentUid = android.os.Process.myUid()
                    val currentPackageName = context.packageName
                    var mode: Int
                    if (currentUid == uid && currentPackageName == packageName) {
                        // On API 29 and up the op is checked first for Binder.getCallingUid and,
                        // only if that gives mode 0, again for this uid and package, so both must
                        // pass.
                        if (sdkInt >= 29) {
                            val manager = AppOpsCompat.getManager(context)
                            mode = AppOpsCompat.checkOp(manager, op, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = AppOpsCompat.checkOp(manager, op, uid, AppOpsCompat.getPackageName(context))
                            }
                        } else {
                            if (sdkInt < 23) {
                                // Reached only when sdkInt < 23, which op being non-null already
                                // excludes, so this branch does not run in practice.
                                return -2
                            }
                            mode = PermissionCompat.checkOpNoThrow(
                                PermissionCompat.getService(context, AppOpsManager::class.java),
                                op,
                                packageName
                            )
                        }
                    } else {
                        if (sdkInt < 23) {
                            return -2
                        }
                        mode = PermissionCompat.checkOpNoThrow(
                            PermissionCompat.getService(context, AppOpsManager::class.java),
                            op,
                            packageName
                        )
                    }
                    // Any mode other than 0 counts as an app-op denial and gives -2.
                    if (mode != 0) {
                        return -2
                    }
                }
                // Reached when the permission was granted and either no app op applies or its mode
                // was 0.
                result = 0
            }
            return result
        }

        /**
         * Returns true when the drain must stop, either because it was cancelled or because the
         * stream is done and empty; false means keep emitting.
         */
        @JvmStatic
        fun disposeIfCancelled(
            done: kotlin.Boolean,
            empty: kotlin.Boolean,
            observer: Observer<*>,
            queue: SimpleQueue<*>,
            disposable: Disposable?,
            state: DrainState
        ): kotlin.Boolean {
            if (state.cancelled) {
                // On cancellation the queued items are dropped and the disposable is disposed;
                // disposable must be non-null here because of the !! call.
                queue.clear()
                disposable!!.dispose()
                return true
            }
            // Completion is signalled only when both done and empty are true; done with items left
            // keeps draining so no item is lost.
            if (!done || !empty) {
                return false
            }
            disposable?.dispose()
            observer.onComplete()
            return true
        }

        @JvmStatic
        fun clampFloat(f: Float, min: Float, max: Float): Float {
            return if (f < min) min else (if (f > max) max else f)
        }

        @JvmStatic
        fun clampInt(i: Int, min: Int, max: Int): Int {
            return if (i < min) min else (if (i > max) max else i)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?, exception: Throwable?) {
            when {
                closeable == null -> {}
                // With no pending exception, a failure from close propagates; with one, the close
                // failure is attached to it as suppressed.
                exception == null -> closeable.close()
                else -> try {
                    closeable.close()
                } catch (e: Throwable) {
                    addSuppressedSafe(exception, e)
                }
            }
        }

        @JvmStatic
        fun <T : Comparable<T>?> compareNullable(comparable: T?, comparable2: T?): Int {
            return when {
                // Identical references, including two nulls, give 0; otherwise null sorts before
                // any value.
                comparable === comparable2 -> 0
                comparable == null -> -1
                comparable2 == null -> 1
                else -> comparable.compareTo(comparable2)
            }
        }

        @JvmStatic
        fun withAlpha(color: Int, alpha: Int): Int {
            // Scales the existing alpha rather than replacing it. Example: alpha 128 with alpha
            // argument 128 gives 128*128/255, which is 64 in integer math.
            return ColorMath.setAlpha(color, Color.alpha(color) * alpha / 255)
        }

        @JvmStatic
        fun concatArrays(first: Array<Any?>, vararg rest: Array<Any?>): Array<Any?> {
            var length = first.size
            for (array in rest) {
                length += array.size
            }

            // copyOf pads first out to the total length with nulls, and the rest arrays are then
            // copied in order. Example: sizes 2 and 3 give 5 elements.
            val result = first.copyOf(length)
            var offset = first.size
            for (array in rest) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }

            return result
        }

        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // Uses TimeUnit.convert, which saturates at Long.MIN_VALUE or Long.MAX_VALUE instead
            // of overflowing.
            return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
        }

        @JvmStatic
        fun createCoroutine(
            receiver: Any?,
            completion: Continuation<Any?>,
            block: suspend Any?.() -> Any?
        ): Continuation<Unit> {
            // A compiled suspend lambda is a BaseContinuationImpl and can build its continuation
            // directly; other function objects go through createCoroutineUnintercepted.
            return if (block is BaseContinuationImpl) {
                block.create(receiver, completion)
            } else {
                block.createCoroutineUnintercepted(receiver, completion)
            }
        }

        /**
         * Emits queued items until the queue is empty, using state.wip as a missed-work counter so
         * that only one thread drains at a time.
         */
        @JvmStatic
        fun drainLoop(
            queue: DrainQueue,
            observer: Observer<*>,
            disposable: Disposable?,
            state: DrainState
        ) {
            var missed = 1
            var queue2: DrainQueue
            var observer2: Observer<*>
            var disposable2: Disposable?
            var state2: DrainState
            do {
                // The first check catches a cancellation or completion that happened before any
                // item is polled.
                if (disposeIfCancelled(state.done, queue.isEmpty(), observer, queue, disposable, state)) {
                    return
                }
                queue2 = queue
                observer2 = observer
                disposable2 = disposable
                state2 = state
                while (true) {
                    // done is read before poll, so an empty poll together with done means no more
                    // items can arrive.
                    val done: kotlin.Boolean = state2.done
                    val poll = queue2.poll()
                    val empty = poll == null
                    if (disposeIfCancelled(done, empty, observer2, queue2, disposable2, state2)) {
                        return
                    }
                    if (empty) {
                        // Subtracts the work already handled; a non-zero result means other
                        // threads signalled more work meanwhile. Example: missed 1 with wip at 3
                        // leaves 2, so the loop runs again, and the next pass subtracts 2 to reach
                        // 0 and returns.
                        missed = (state2.wip as AtomicInteger).addAndGet(-missed)
                        if (missed != 0)
                            break
                        return
                    }
                    state2.emitNext(observer2, poll)
                }
            } while (true)
        }

        /**
         * Produces a C-style escaped text form: control and quote bytes get backslash escapes,
         * printable ASCII is copied, and every other byte becomes a three-digit octal escape.
         */
        @JvmStatic
        fun escapeBytes(byteString: ByteString): String {
            val builder = StringBuilder(byteString.size())
            var i = 0
            while (i < byteString.size()) {
                // byteAt gives a signed byte, so values 128 to 255 arrive negative; they fail the
                // 32..126 check and fall through to the octal escape.
                val b = byteString.byteAt(i).toInt()
                when (b) {
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    else -> if (b in 32..126) {
                        builder.append(b.toChar())
                    } else {
                        // Octal escape of the byte
                        builder.append('\\')
                        // The masks keep only the low 8 bits even for negative values. Example:
                        // byte 0xC8 (-56) splits into 3, 1 and 0, giving \310; byte 0 gives \000.
                        builder.append((48 + (b ushr 6 and 3)).toChar())
                        builder.append((48 + (b ushr 3 and 7)).toChar())
                        builder.append((48 + (b and 7)).toChar())
                    }
                }
                i++
            }
            return builder.toString()
        }

        @JvmStatic
        fun resolveColorFromAttr(attrId: Int, view: View): Int {
            val context = view.context
            val tr = AttrResolver.resolveOrThrow(
                view.context,
                attrId,
                view.javaClass.canonicalName
            )

            // A non-zero resourceId means the attribute points at a color resource, which is then
            // loaded; otherwise the color value is stored directly in data.
            return if (tr.resourceId != 0)
                ContextCompat.getColor(context, tr.resourceId)
            else
                tr.data
        }

        @JvmStatic
        fun resolveColorOrDefault(context: Context, attrId: Int, defValue: Int): Int {
            // Unlike resolveColorFromAttr, an attribute that cannot be resolved gives defValue
            // instead of an exception.
            val color = AttrResolver.resolve(
                context, attrId
            )?.let { typedValue ->
                if (typedValue.resourceId != 0) {
                    ContextCompat.getColor(context, typedValue.resourceId)
                } else typedValue.data
            }
            return color ?: defValue
        }

        @JvmStatic
        fun loadDrawable(context: Context, id: Int): Drawable? {
            return DrawableProvider.instance().getDrawable(context, id)
        }

        /**
         * Reads the set through reflection; any failure, a null result or an entry that is not an
         * IntArray gives an empty set.
         */
        @SuppressLint("BanUncheckedReflection")
        @JvmStatic
        fun emojiConsistencySet(): Set<IntArray> =
            runCatching {
                (Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) as Set<IntArray>?)
                    ?.takeIf {
                        it.all { entry ->
                            entry::class == IntArray::class
                        }
                    } ?: emptySet()
            }.getOrDefault(emptySet())

        @JvmStatic
        fun identityHex(t: Any?): String = Integer.toHexString(System.identityHashCode(t))

        /**
         * Gives -1 for an empty list.
         */
        @JvmStatic
        fun lastIndex(list: List<*>): Int = list.size - 1

        @JvmStatic
        fun describeContinuation(continuation: Continuation<*>): String {
            // If toString throws, the fallback builds the same class@hash form without calling it.
            return when (continuation) {
                is ResumeHolder -> continuation.toString()
                else -> runCatching {
                    "$continuation@${identityHex(continuation)}"
                }.getOrElse { continuation.javaClass.name + '@' + identityHex(continuation) }
            }
        }

        /**
         * Reuses the cancellable continuation held by [continuation] when it can be reset,
         * otherwise creates a new one.
         */
        @JvmStatic
        fun toSafeResult(continuation: Continuation<Any?>): ResumeState<Any?> {
            // A continuation that is not a ResumeHolder always gets a new ResumeState; otherwise a
            // claimed, still-valid one is reused.
            if (continuation !is ResumeHolder) {
                return ResumeState(1, continuation)
            }
            val reusable = continuation.claimReusable()
            if (reusable != null && reusable.isValid()) {
                return reusable
            }
            return ResumeState(2, continuation)
        }

        /**
         * Both values are read as seconds. maxDuration picks the format: below 3600 it is mm:ss,
         * otherwise h:mm:ss. Example: current 3725 with max 4000 gives 1:02:05, but with max 3000
         * it gives 62:05. A current value of 0 always gives 00:00.
         */
        @JvmStatic
        fun formatDuration(maxDuration: Long, currentDuration: Long): String {
            return if (currentDuration == 0L) "00:00"
            else {
                if (maxDuration < 60 * 60) "%02d:%02d".format(
                    Locale.US, currentDuration / 60, currentDuration % 60
                ) else "%d:%02d:%02d".format(
                    Locale.US,
                    currentDuration / 3600,
                    (currentDuration % 3600) / 60,
                    (currentDuration % 3600) % 60
                )
            }
        }

        /**
         * Null-safe: a null receiver or a missing sourceInfo both give null.
         */
        @JvmStatic
        val Sourceable?.sourceName: String?
            get() = if (this != null && this.sourceInfo != null) this.sourceInfo!!.sourceName else null

        @JvmStatic
        fun checkNonNegative(i: Int) {
            if (i < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Same flow as the other subscribe helpers, but the mapped source subscribes the observer
         * directly without an adapter.
         */
        @JvmStatic
        fun subscribeCompletableIfPossible(
            source: Observable<*>,
            mapper: Function<Any, out EventCallback>,
            observer: SubscriptionObserver
        ): kotlin.Boolean {
            var completableSource: EventCallback?
            val disposable = EmptyDisposable.INSTANCE
            if (source !is ValueSupplier<*>) return false
            try {
                val value = source.get()
                (if (value != null) {
                    mapper.apply(value).also {
                        it ?: throw NullPointerException("The mapper returned a null CompletableSource")
                    }
                } else null).also { completableSource = it }
            } catch (th: Throwable) {
                rethrowFatal(th)
                observer.onSubscribe(disposable)
                observer.onError(th)
                return true
            }
            if (completableSource == null) {
                observer.onSubscribe(disposable)
                observer.onComplete()
            } else {
                completableSource!!.subscribe(observer)
            }
            return true
        }

        /**
         * Cache for getAppTypeface, shared by all callers.
         */
        @JvmField
        var quicksandTypeface: Typeface? = null

        /**
         * Loads the font once and keeps it. A restricted context stores null, so the load is tried
         * again on the next call, while a load exception stores the sans-serif fallback for good.
         */
        @JvmStatic
        fun getAppTypeface(): Typeface? {
            if (quicksandTypeface == null) {
                try {
                    val context = MainApplication.getAppContext()
                    quicksandTypeface = if (context.isRestricted) null
                    else FontLoader.loadFont(context, R.font.quicksand_bold, TypedValue(), 0, null, false, false)
                } catch (e: Exception) {
                    quicksandTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                }
            }
            return quicksandTypeface
        }

        @JvmStatic
        fun Continuation<*>.unwrapIntercepted(): Continuation<*> {
            // Only ContinuationImpl can be intercepted; if interception gives null, the receiver
            // is returned unchanged.
            if (this !is ContinuationImpl) return this
            return intercepted() ?: this
        }

        /**
         * Returns true when the relative luminance (Y of the XYZ color) of [color] is above 50%.
         */
        @JvmStatic
        fun isDarkColor(color: Int): kotlin.Boolean {
            // A color value of 0 (fully transparent black) returns false without any math.
            if (color != 0) {
                // A per-thread scratch array is reused so repeated calls do not allocate; it is
                // created lazily on first use in each thread.
                val threadLocal = ColorMath.tempXyz
                var outXyz = threadLocal.get() as DoubleArray?
                if (outXyz == null) {
                    outXyz = DoubleArray(3)
                    threadLocal.set(outXyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (outXyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                val sr = red / 255.0
                // Converts each sRGB channel to linear light: small values are divided by 12.92,
                // the rest follow the 2.4 power curve.
                val r = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                val sg = green / 255.0
                val g = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                val sb = blue / 255.0
                val b = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                outXyz[0] = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0
                // Only Y is used in the decision. Example: white gives Y 100, so true; mid gray
                // 128,128,128 gives about 21.6, so false. Alpha is ignored.
                outXyz[1] = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0
                val luminance = outXyz[1]
                outXyz[2] = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isMediaContentUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun Buffer2.isProbablyUtf8(): kotlin.Boolean {
            try {
                // Works on a copy of at most the first 64 bytes, so the receiver's own content is
                // not consumed.
                val prefix = Buffer2()
                val byteCount = size
                copyTo(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
                // At most 16 code points are checked; a control character that is not whitespace
                // means the data is treated as binary.
                for (i in 0 until 16) {
                    if (prefix.exhausted()) break
                    val codePoint = prefix.readCodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) return false
                }
                return true
            } catch (ignored: EOFException) {
                return false
            }
        }

        @JvmStatic
        fun applyAlphaFactor(alphaFactor: Float, background: Int, color: Int): Int {
            // Scales the color's own alpha before compositing. Example: alpha 200 with factor 0.5
            // becomes 100, and that color is then blended over background.
            val colorToComposite = ColorMath.setAlpha(color, Math.round(Color.alpha(color) * alphaFactor))
            return ColorMath.compositeColors(colorToComposite, background)
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

        @JvmStatic
        fun listOfVarargs(vararg elements: Any?): List<Any?> =
            if (elements.size > 0) elements.asList()
            else emptyList()

        /**
         * Merges two strings by alternating their characters; [first] may be one character longer.
         */
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // first must have the same length as second or one more. Example: "abc" and "de" give
            // "adbec".
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            for (i in 0 until first.length) {
                builder.append(first[i])
                if (second.length > i) {
                    builder.append(second[i])
                }
            }
            return builder.toString()
        }

        /**
         * Plays the animators together, preceded by an empty animator lasting as long as the longest one.
         */
        @JvmStatic
        fun playTogetherAligned(set: AnimatorSet, animators: ArrayList<Animator>) {
            // The padding span is the largest duration plus start delay. Example: 300 ms with 100
            // ms delay and 500 ms with no delay give 500 ms.
            val size = animators.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                totalDuration = Math.max(totalDuration, animator.duration + startDelay)
            }
            val padding: Animator = ValueAnimator.ofInt(0, 0)
            padding.setDuration(totalDuration)
            // The padding animator is inserted into the caller's list at index 0, so the list is
            // changed and grows by one.
            animators.add(0, padding)
            set.playTogether(animators)
        }

        @JvmStatic
        fun recoverResult(state: Any?): Any? {
            // A FailedState is turned back into a failure value from its cause; any other state is
            // returned unchanged.
            return if (state is FailedState) createFailure(state.cause) else state
        }

        @JvmStatic
        fun registerReceiverSafely(context: Context?, receiver: BroadcastReceiver?, filter: IntentFilter?) {
            // A null context does nothing; a RuntimeException from registration is reported to the
            // crash reporter and not rethrown.
            if (context != null) {
                try {
                    ContextCompat.registerReceiver(context, receiver, filter, 4)
                } catch (e: RuntimeException) {
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }

        @JvmStatic
        fun setSourceIfMissing(home: Home, source: String?) {
            val current = home.source
            // Only a null or empty source is replaced; an existing value is kept.
            if (current == null || TextUtils.isEmpty(current)) {
                home.source = source
            }
        }

        @JvmStatic
        fun attachAlbumSource(songs: ArrayList<*>, album: ZingAlbum) {
            // Does nothing for an empty list or when the album has neither id nor source name.
            if (!CollectionUtils.isEmpty(songs) && (!TextUtils.isEmpty(album.id) || !TextUtils.isEmpty(album.sourceName))) {
                // One SourceInfo instance is assigned to every song, so changing it through one
                // song changes it for all.
                val info = SourceInfo(album.sourceName, if (album.sourceInfo == null) null else album.sourceInfo!!.sourceId)
                info.extras.putString("xPName", album.title)
                info.extras.putString("xPId", album.id)
                info.extras.putString(
                    "xPlayingType",
                    if (album.isSingle) "typeSingle" else if (album.isAlbum) "typeAlbum" else "typePlaylist"
                )
                val iterator = songs.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as Sourceable).sourceInfo = info
                }
            }
        }

        @JvmStatic
        fun attachArtistSource(sourceables: List<*>, source: String?, artist: ZingArtist) {
            if (!CollectionUtils.isEmpty(sourceables) && (!TextUtils.isEmpty(artist.id) || !TextUtils.isEmpty(artist.sourceName))) {
                val info = SourceInfo(artist.sourceName, if (artist.sourceInfo == null) null else artist.sourceInfo!!.sourceId)
                info.extras.putString("xArtName", artist.title)
                info.extras.putString("xArtId", artist.id)
                info.extras.putString("xPlayingType", "typeArtist")
                // All items share one SourceInfo, then the source name is set through
                // obtainSourceInfo on each item.
                for (item in sourceables as List<Sourceable>) {
                    item.sourceInfo = info
                    item.obtainSourceInfo().sourceName = source
                }
            }
        }

        @JvmStatic
        fun applyPlayingSource(list: List<*>?, overwrite: kotlin.Boolean, source: String?, playingType: String?) {
            if (list != null && !CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(source)) {
                for (item in list as List<Sourceable?>) {
                    // The name is written when the item has no source name yet, or always when
                    // overwrite is true.
                    if (TextUtils.isEmpty(if (item != null && item.sourceInfo != null) item.sourceInfo!!.sourceName else null) || overwrite) {
                        item?.obtainSourceInfo()?.sourceName = source
                    }
                    // The playing type is written for every non-null item, even when its source
                    // name was kept.
                    item?.obtainSourceInfo()?.extras?.putString("xPlayingType", playingType)
                }
            }
        }

        @JvmStatic
        fun addSuppressedSafe(exception: Throwable, suppressed: Throwable) {
            // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
            // the same instance is skipped.
            if (exception !== suppressed) {
                PlatformSupport.IMPLEMENTATION.addSuppressed(exception, suppressed)
            }
        }

        @JvmStatic
        fun fillMissingSourceName(list: List<*>?, source: String?) {
            if (list != null && !CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(source)) {
                for (item in list as List<Sourceable?>) {
                    // Items that already have a source name are left as they are; only missing
                    // names are filled.
                    if (!TextUtils.isEmpty(if (item != null && item.sourceInfo != null) item.sourceInfo!!.sourceName else null)) {
                        continue
                    }
                    item?.obtainSourceInfo()?.sourceName = source
                }
            }
        }

        @JvmStatic
        fun roundToSecond(millis: Long): Long {
            // Rounds half down: 1500 gives 1000, 1501 gives 2000. For negative input the remainder
            // is negative, so the value is only truncated toward zero.
            return millis / 1000L * 1000L + (if (millis % 1000L > 500L) 1000 else 0)
        }

        @JvmStatic
        fun formatDate(timeMillis: Long): String {
            // 0 stands for no date and gives N/A instead of a 1970 date.
            if (timeMillis == 0L) {
                return "N/A"
            }
            // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, out
            // of shared state; output is always in the fixed GMT+7 zone.
            val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
            format.timeZone = TimeZone.getTimeZone("GMT+7:00")
            val calendar: Calendar = GregorianCalendar()
            calendar.timeInMillis = timeMillis
            calendar.timeZone = TimeZone.getTimeZone("GMT+7:00")
            return format.format(calendar.time)
        }

        /**
         * Binary search over the first [size] values; returns the index or the inverted insertion point.
         */
        @JvmStatic
        fun binarySearch(size: Int, value: Int, array: IntArray): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                // ushr keeps the midpoint correct even if low + high overflows Int.
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            // Not found gives the bitwise inverse of the insertion point. Example: [1,3,5]
            // searching 4 ends with low 2 and returns -3, and inv() of that gives back 2.
            return low.inv()
        }

        @JvmStatic
        fun stripDashes(s: String?): String? {
            if (s == null) {
                return null
            }
            // Removes at most two leading dashes. Example: "--x" and "-x" give "x", but "---x"
            // gives "-x".
            if (s.startsWith("--")) {
                return s.substring(2, s.length)
            }
            return if (s.startsWith("-")) s.substring(1, s.length) else s
        }

        /**
         * Same search as binarySearch for longs; the array must be sorted ascending over its first
         * size entries.
         */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /**
         * Reads a long system property, falling back to [defaultValue] when it is not set.
         */
        @JvmStatic
        fun systemProp(defaultValue: Long, minValue: Long, maxValue: Long, propertyName: String): Long {
            var value = defaultValue
            var property: String? = null
            try {
                property = System.getProperty(propertyName)
            } catch (e: SecurityException) {
            }
            if (property != null) {
                val parsed = property.toLongOrNull()
                    ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$property'")
                value = parsed
                // Only a value read from the property is range-checked; defaultValue is returned
                // without the check.
                if (minValue > value || value > maxValue) {
                    throw IllegalStateException(
                        "System property '$propertyName' should be in range $minValue..$maxValue, but is '$value'"
                    )
                }
            }
            return value
        }

        @JvmStatic
        fun appendOwnerName(owner: LifecycleOwner?, builder: StringBuilder) {
            if (owner == null) {
                builder.append("null")
            } else {
                var simpleName = owner.javaClass.simpleName
                // Anonymous classes have an empty simple name, so the text after the last dot of
                // the full name is used.
                if (simpleName.length <= 0) {
                    simpleName = owner.javaClass.name
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) {
                        simpleName = simpleName.substring(lastDot + 1)
                    }
                }
                builder.append(simpleName)
                builder.append('{')
                builder.append(Integer.toHexString(System.identityHashCode(owner)))
            }
        }

        /**
         * Bit 4 of [mask] selects 1 as minimum, bit 8 selects Int.MAX_VALUE as maximum.
         */
        @JvmStatic
        fun systemPropInt(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
            // Example: mask 12 sets both bits, so the range becomes 1..Int.MAX_VALUE whatever
            // minValue and maxValue are.
            return systemProp(
                defaultValue.toLong(),
                (if ((mask and 4) != 0) 1 else minValue).toLong(),
                (if ((mask and 8) != 0) Int.MAX_VALUE else maxValue).toLong(),
                propertyName
            ).toInt()
        }

        @JvmStatic
        fun checkArgument(condition: kotlin.Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun rethrowFatal(error: Throwable) {
            // Errors the program should not recover from are thrown again; any other throwable
            // returns so the caller can deliver it, for example to an observer.
            if (error is VirtualMachineError) {
                throw error
            }
            if (error is ThreadDeath) {
                throw error
            }
            if (error is LinkageError) {
                throw error
            }
        }

        @JvmStatic
        fun checkArgumentWithMessage(condition: kotlin.Boolean, message: String) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }
    }
}
