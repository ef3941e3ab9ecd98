package app.base.event

/** What a view model tells its page: [code] names the event, [data] carries its payload. */
class RefreshEvent(val code: Int, val data: Any? = null)
