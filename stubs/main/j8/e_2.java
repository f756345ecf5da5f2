// Stand-in for Kotlin's Intrinsics under the name the listeners use; hands on to kotlin-stdlib.
package j8;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
    private e_2() {
    }

    /** Check-not-null of a parameter. */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Check-not-null of an expression. */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws: the lateinit property was read before it was set. */
    public static void g(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
