// Stand-in for Kotlin's abstract iterator under the name DeleteFileClickListener uses.
package a8;

import java.util.Iterator;

public abstract class a_2<T> implements Iterator<T> {
}
