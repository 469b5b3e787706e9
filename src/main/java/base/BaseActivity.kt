package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the plain screens that set their own content view (no view binding). */
abstract class BaseActivity : AppCompatActivity()
