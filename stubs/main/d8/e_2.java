// Stand-in for Kotlin's coroutine debug-metadata annotation under the name ErrorReportSender uses.
package d8;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    /** The class the lambda was compiled from. */
    String c() default "";

    /** The source file. */
    String f() default "";

    /** The line numbers. */
    int[] l() default {};

    /** The method name. */
    String m() default "";
}
