// Stand-in for a preconditions helper under the name ConnectionTracker uses.
package s4;

public final class l_2 {
    private l_2() {
    }

    /** Non-null check: throws NullPointerException for null, else returns the reference. */
    public static <T> T h(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
