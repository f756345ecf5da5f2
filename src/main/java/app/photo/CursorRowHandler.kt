package app.photo

import app.events.DroppedEvent

/**
 * Keeps the number of dropped events per log source and reason.
 */
class CursorRowHandler {
    val droppedEvents = HashMap<String, HashMap<DroppedEvent.Reason, Long>>()

    fun recordDroppedEvents(count: Int, reason: DroppedEvent.Reason, logSource: String) {
        val reasons = droppedEvents.getOrPut(logSource) { HashMap() }
        reasons[reason] = (reasons[reason] ?: 0L) + count
    }

    /**
     * Handles one cursor of rows.
     */
    interface RowCallback {
        fun apply(o: Any?): Any?
    }
}
