/*
 * Keeps a queue of dispatched tasks and runs them one at a time. The queue is a ring buffer that
 * is created on first use. enqueue adds a task at the tail and grows the buffer when it fills.
 * processNextEvent removes and runs the task at the head. useCount packs two counters into one
 * Long. When that value falls to zero or below while shutdownRequested is set, decrementUseCount
 * calls shutdown.
 */
package app.eventloop

abstract class EventLoop : EventLoopBase() {
    var queue: ArrayQueue<DispatchedTask<*>>? = null

    var shutdownRequested: Boolean = false

    // The upper 32 bits count unconfined uses, the lower bits the other uses
    var useCount = 0L

    open fun shutdown() {}

    /**
     * Writes the task at tail, then advances tail with a mask of size - 1 so it wraps to 0. The
     * mask only works while elements.size is a power of two, and doubling the array keeps that
     * true.
     */
    fun enqueue(task: DispatchedTask<*>) {
        val taskQueue = queue ?: ArrayQueue<DispatchedTask<*>>().also {
            queue = it
        }

        val elements = taskQueue.elements
        val tail = taskQueue.tail
        elements[tail] = task
        taskQueue.tail = (elements.size - 1) and (tail + 1)
        val head = taskQueue.head
        // Ring buffer is full: double its capacity and unwrap the elements to start at index 0
        if (taskQueue.tail == head) {
            // Example: size 8 and head 3, with tail wrapping back to 3. The new array has 16
            // slots. Old slots 3..7 go to 0..4 and old slots 0..2 go to 5..7, then head becomes 0
            // and tail becomes 8.
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            elements.copyInto(newElements, destinationOffset = size - head, endIndex = head)
            taskQueue.elements = newElements
            taskQueue.head = 0
            taskQueue.tail = size
        }
    }

    /**
     * Returns false when the queue was never created or head equals tail, meaning it is empty. The
     * slot is nulled and head advanced before run(), so a task that enqueues during run() lands
     * after the current head.
     */
    fun processNextEvent(): Boolean {
        val taskQueue = queue ?: return false

        val head = taskQueue.head
        val task = if (head != taskQueue.tail) {
            val elements = taskQueue.elements
            val element = elements[head]
            elements[head] = null
            taskQueue.head = (head + 1) and (elements.size - 1)
            element as DispatchedTask<*>
        } else {
            null
        }

        task?.run()

        return task != null
    }

    /**
     * Always subtracts from the upper 32-bit half. shutdown() is called only when the whole packed
     * value is zero or below and shutdownRequested has been set.
     */
    fun decrementUseCount() {
        useCount -= 1L shl 32

        if (useCount > 0L) return
        if (shutdownRequested) shutdown()
    }

    /**
     * An unconfined use adds 1 shl 32 and a confined use adds 1. Any confined use also sets
     * shutdownRequested, so a later decrement that brings useCount to zero or below triggers
     * shutdown().
     */
    fun incrementUseCount(unconfined: Boolean) {
        useCount += if (unconfined) 1L shl 32 else 1L

        if (!unconfined) shutdownRequested = true
    }
}
