package app.listeners;

import java.util.Comparator;

// Sorts strings in descending order.
public final class ReverseStringComparator implements Comparator<String> {
    @Override
    public final int compare(String o1, String o2) {
        // The arguments are swapped, so "b" sorts before "a". A null o2 throws
        // NullPointerException.
        return o2.compareTo(o1);
    }
}
