package app.listeners;

import java.util.Comparator;

import com.elrotor.flower.photo.frames.AlbumActivity;

// Sorts strings in descending order.
public final class ReverseStringComparator implements Comparator<String> {
    @Override
    public final int compare(String o1, String o2) {
        String s = o1;
        int tag = AlbumActivity.placeholder;
        String t = o2;
        // The arguments are swapped, so "b" sorts before "a". A null o2 throws
        // NullPointerException.
        return t.compareTo(s);
    }
}
