package com.dradenix.requestcore.datause;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read or skipped and hands the total to the listener when a read returns -1.
 */
class CountingInputStream extends FilterInputStream {

    private ByteCountListener listener;
    private long count;

    CountingInputStream(final InputStream in, final ByteCountListener listener) {
        super(in);
        this.listener = listener;
    }

    /**
     * Runs on every read that returns -1, so repeated reads past the end report the same total
     * again.
     */
    private synchronized int reportAtEof(final int value) {
        if (-1 == value && null != listener) {
            listener.onBytesCounted(count);
        }

        return value;
    }

    @Override
    public int read() throws IOException {
        final int value = super.read();
        reportAtEof(value);
        // -1 signals end of stream rather than a byte, so the count grows only on real reads.
        if (-1 != value) {
            count++;
        }

        return value;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Rewinding would count some bytes twice, so reset is refused.
        throw new UnsupportedOperationException(
                "reset not supported by CountingInputStream");
    }

    @Override
    public long skip(final long n) throws IOException {
        final long value = super.skip(n);
        // skip may return 0, and only positive results add to the count.
        if (value > 0) {
            count += value;
        }

        return value;
    }

    @Override
    public int read(@NonNull final byte[] b) throws IOException {
        final int value = super.read(b);
        reportAtEof(value);
        if (value > 0) {
            count += value;
        }

        return value;
    }

    @Override
    public int read(@NonNull final byte[] b, final int offset, final int length)
            throws IOException {
        final int value = super.read(b, offset, length);
        reportAtEof(value);
        if (value > 0) {
            count += value;
        }

        return value;
    }
}
