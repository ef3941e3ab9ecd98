package app.door.model

/**
 * A visitor link URL or password (null on failure) and its message.
 */
data class VisitorInfo(val value: String?, val msg: String?)
