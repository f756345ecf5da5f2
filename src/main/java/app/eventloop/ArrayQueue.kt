package app.eventloop

/**
 * Ring buffer storage for EventLoop, which does the indexing itself. The capacity stays a power
 * of two.
 */
class ArrayQueue<T> {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0
}
