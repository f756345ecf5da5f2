// Stand-in for Kotlin's continuation type under the name ErrorReportSender uses.
package b8;

public interface d_2<T> {
}
