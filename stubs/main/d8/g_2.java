// Stand-in for Kotlin's suspend-lambda base under the name ErrorReportSender uses.
package d8;

public abstract class g_2 implements b8.d_2<Object> {
    public final b8.d_2<?> completion;

    public g_2(b8.d_2<?> completion) {
        this.completion = completion;
    }

    /** Creates a fresh copy of the lambda bound to the continuation. */
    public abstract b8.d_2 a(b8.d_2 completion);

    /** Runs the lambda's body with the previous step's result. */
    public abstract Object g(Object stepResult);
}
