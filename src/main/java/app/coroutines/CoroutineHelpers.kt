package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The GlobalScope builders in a form that Java callers can reach.
 */
object CoroutineHelpers {

    /** Starts block in the background and hands back its future result. */
    @JvmStatic
    fun <T> asyncTask(block: suspend CoroutineScope.() -> T): Deferred<T> = GlobalScope.async(block = block)

    /** Starts block on the given context, e.g. the main dispatcher. */
    @JvmStatic
    fun launchTask(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(context, block = block)
}
