package resources

import com.game.boy.R

object ResourceIds {
    val UNKNOWN_ERROR = R.string.unknown_error
}
