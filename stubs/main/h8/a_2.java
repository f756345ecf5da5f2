// Stand-in for Kotlin's file-tree walk under the name DeleteFileClickListener uses; hands on to
// kotlin.io.FilesKt.walkBottomUp.
package h8;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FilesKt;

public final class a_2 {
    public final File start;

    public a_2(File start) {
        this.start = start;
    }

    /** Bottom-up iterator: every directory's children come before the directory. */
    public final class b_2 extends a8.a_2<File> {
        private final Iterator<File> files = FilesKt.walkBottomUp(start).iterator();

        @Override
        public boolean hasNext() {
            return files.hasNext();
        }

        @Override
        public File next() {
            return files.next();
        }
    }
}
