/*
 * Creates Handlers that post asynchronous messages, which synchronous barriers do not hold back,
 * and picks the creation route by API level. The object's initializer builds such a handler for
 * the main looper and wraps it as a coroutine dispatcher, and runCatching turns any failure there
 * into null.
 */
package unnamed

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object MainThreadHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    // Creates an asynchronous handler, falling back to a plain one if the async constructor is missing.
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper?): Handler {
        // From API 28, Handler.createAsync is a public static method; here it is invoked through
        // reflection with the given looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        val constructor: Constructor<Handler>
        try {
            // Before API 28, the async flag is only reachable through this hidden three-argument
            // constructor.
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // When that constructor is missing, the result is an ordinary Handler whose messages
            // are synchronous. looper!! throws NullPointerException if the looper is null.
            return Handler(looper!!)
        }
        // A null callback and true for the async flag are passed.
        return constructor.newInstance(looper, null, true)
    }



    init {
        val looper = Looper.getMainLooper()
        val mainDispatcher: HandlerDispatcher? = runCatching {
            createHandler(looper).asCoroutineDispatcher()
        }.getOrNull()
    }
}
