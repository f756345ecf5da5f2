// Stand-in for Kotlin's two-argument function type under the name ErrorReportSender uses.
package i8;

public interface p_2 {
    Object d(Object first, Object second);
}
