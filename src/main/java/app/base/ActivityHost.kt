package app.base

import e.d_2

/**
 * Common base of the screens that the share listeners take as their host.
 */
open class ActivityHost : d_2()
