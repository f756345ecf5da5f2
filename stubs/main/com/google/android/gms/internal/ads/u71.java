// Stand-in for a stream-copy helper under the name the result handlers use; hands on to
// kotlin.io.ByteStreamsKt.copyTo.
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

public final class u71 {
    private u71() {
    }

    /** Copies every byte of the input to the output; neither stream is closed. */
    public static long d(InputStream input, OutputStream output) {
        return ByteStreamsKt.copyTo(input, output, 8192);
    }
}
