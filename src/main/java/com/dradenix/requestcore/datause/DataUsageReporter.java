/*
 * Holds the details of one request so its usage record can be written once the response size is
 * known. The interceptor creates it when a streamed response has no known length. It receives the
 * final byte count through ByteCountListener.
 */
package com.dradenix.requestcore.datause;

class DataUsageReporter implements ByteCountListener {
    private String url = null;
    private String method = null;
    private String requestContentLength = null;
    private String networkType = null;
    private int responseCode;

    DataUsageReporter(String url, String method, String requestContentLength, String networkType, int responseCode) {
        this.url = url;
        this.method = method;
        this.requestContentLength = requestContentLength;
        this.networkType = networkType;
        this.responseCode = responseCode;
    }


    @Override
    public void onBytesCounted(final long bytes) {
        // The counted byte total becomes the response size string; for example, 2048 bytes read is
        // recorded as "2048".
        DataUsageTool.recordUsage(url, method, networkType, requestContentLength, String.valueOf(bytes), responseCode);

    }

}
