package app.threading

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Base of the dispatchers that run coroutines through an Android Handler.
 */
abstract class HandlerDispatcherBase : CoroutineDispatcher()

/**
 * Posts every block to the handler, so it runs on the handler's looper.
 */
class HandlerDispatcherImpl(val handler: Handler) : HandlerDispatcherBase() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
