/*
 * Builds Handlers for a looper, preferring an asynchronous one. On API P and above it calls
 * Handler.createAsync by reflection. Below that it tries the three-argument constructor with async
 * set to true, and falls back to a plain Handler. The init block tries to build a dispatcher for
 * the main looper, and any failure yields null.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Dispatcher for the main looper; null when it can't be created
        val mainDispatcher: HandlerDispatcherBase? = runCatching {
            HandlerDispatcherImpl(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // P..Int.MAX_VALUE means any API level from P upward.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.P..Int.MAX_VALUE) {
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)!!.invoke(null, looper)

            return handler as Handler
        }

        try {
            val factory = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE,
            )
            return factory.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
    }
}
