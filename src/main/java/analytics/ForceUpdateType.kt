package analytics

/** How ForceUpdateModel.version (and endVersion) select the installed versions to update. */
enum class ForceUpdateType { TO, FROM_TO, LIKE }
