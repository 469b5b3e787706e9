package app.work

import java.util.UUID

/**
 * One work as the app sees it: its id and state.
 */
class WorkInfo(val id: UUID, val state: WorkState) {
    enum class WorkState { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
}
