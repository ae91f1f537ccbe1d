package com.dradenix.requestcore.datause;

/**
 * Implemented by DataUsageReporter. The reported count also includes skipped bytes.
 */
interface ByteCountListener {
    /**
     * Reports the total number of bytes read once the end of the stream is reached.
     *
     * @param bytes The total byte count read.
     */
    void onBytesCounted(final long bytes);
}
