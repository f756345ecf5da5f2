// Stand-in for Kotlin's Unit under the name ErrorReportSender uses; hands on to kotlin.Unit.
package z7;

import kotlin.Unit;

public final class g_2 {
    public static final Unit a = Unit.INSTANCE;

    private g_2() {
    }
}
