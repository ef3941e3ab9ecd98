/*
 * Event name strings for refreshing messages and for reading a message.
 */
package app.message.constant

object MessageEvents {
    const val MESSAGE_REFRESH = "message_refresh"
    const val READ_MESSAGE = "read_message"
}
