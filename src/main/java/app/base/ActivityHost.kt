package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the screens that the share listeners take as their host.
 */
open class ActivityHost : AppCompatActivity()
