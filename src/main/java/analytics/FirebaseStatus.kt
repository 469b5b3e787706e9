package analytics

/** State of the remote store config, sent lowercased in DsIapStatusEvent. */
enum class FirebaseStatus { NONE, SUCCESS, FAIL }
