package cydarel

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/**
 * Holds the dispatcher for the main looper, or null when it could not be created.
 */
internal object MainDispatcherLoader {

    @Volatile private var choreographer: Choreographer? = null

    /**
     * Null when creating the handler throws; callers must cope with no main dispatcher.
     */
    @JvmField
    val main: HandlerDispatcherBase? = runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

    /**
     *  Creates a handler for [looper]. When [async] is set, an asynchronous handler is made through
     *  reflection where the platform offers a way to do so.
     *
     *  @return asynchronous [Handler] if requested and available, regular handler otherwise.
     */
    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the createAsync factory is looked up by reflection; a missing method
            // propagates to the caller.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // The final true requests asynchronous messages; without this constructor a plain
            // handler is returned below.
            return constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Fallback to a regular handler.
        }
        return Handler(looper)
    }
}
