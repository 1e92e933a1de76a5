package common

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen (through PresenterActivity): an AppCompatActivity, so the app's AppCompat
 * themes and the support fragment manager apply.
 */
abstract class BaseActivity : AppCompatActivity()
