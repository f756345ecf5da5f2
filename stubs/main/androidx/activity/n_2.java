// Stand-in for Kotlin's result check under the name ErrorReportSender uses; hands on to
// kotlin.ResultKt.throwOnFailure.
package androidx.activity;

import kotlin.ResultKt;

public final class n_2 {
    private n_2() {
    }

    /** Throws the failure a step result carries; a plain value passes. */
    public static void g(Object stepResult) {
        ResultKt.throwOnFailure(stepResult);
    }
}
