package app.events

/**
 * An event that was dropped before it could be sent.
 */
class DroppedEvent {
    enum class Reason {
        MESSAGE_TOO_OLD
    }
}
