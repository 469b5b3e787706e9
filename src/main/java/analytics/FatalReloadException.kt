package analytics

/** A reload failure that is retried sooner than other failures. */
class FatalReloadException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
