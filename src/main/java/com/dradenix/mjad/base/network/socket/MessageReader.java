/*
 * Reads framed ad responses from the shared socket on a pool thread until the stream fails or
 * ends. Each frame is a 5-byte header whose bytes 1 to 4 give the body length, followed by a
 * protobuf AdResponse body. A response with a known session id is handed to the callback removed
 * from AdSocketManager's map, and the size of every parsed body is recorded as received data. An
 * empty or short header, any exception or a missing stream stops the loop and cancels the link.
 */
package com.dradenix.mjad.base.network.socket;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.datause.DataUsage;
import com.dradenix.statistics.datause.DataUsageHelper;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MessageReader implements Runnable {
    private InputStream inputStream;
    /**
     * Cleared on every exit path; the loop has no other stop.
     */
    private boolean running = true;

    /**
     * Builds a big-endian length from bytes 1 to 4 and skips byte 0, so {0,0,0,1,2} gives 1·256 +
     * 2 = 258. Masking with 0xFF keeps a byte of 0x80 at 128 instead of -128.
     */
    private int parseLength(byte[] bytes) {
        int res = 0;
        for (int i = 1; i < 5; i++) {
            res = res + ((bytes[i] & 0xFF) << ((4 - i) * 8));
        }
        return res;
    }

    @Override
    public void run() {

        // Fetched once; it is null when the link was cancelled before this thread started.
        inputStream = AdSocketManager.getInstance().getInPutStream();
        while (running) {
            if (inputStream != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    byte[] frame = new byte[5];
                    int off = 0;
                    int n;
                    // Collects the header across partial reads. read returns -1 at end of stream,
                    // including after cancleLink shuts input, which leaves off below 5.
                    while (off < 5 && (n = this.inputStream.read(frame, off, 5 - off)) > 0) {
                        off += n;
                    }
                    // A short header counts as length 0.
                    int length = off < 5 ? 0 : parseLength(frame);
                    if (length == 0) {
                        // an empty frame ends reading and closes the link
                        AdSocketManager.getInstance().mTryCount = 0;
                        this.running = false;
                        inputStream = null;
                        try {
                            AdSocketManager.getInstance().cancleLink();
                        } catch (Exception ignored) {
                        }
                    } else {
                        byte[] buf = new byte[1024];
                        long temp = 0;
                        int len = 0;
                        // Each read asks for at most the remaining bytes, so the next frame's
                        // header is never consumed: a length of 2500 reads 1024, 1024, then 452
                        // bytes.
                        while ((temp < length) && ((len = inputStream.read(buf, 0, Math.min((int) (length - temp), buf.length))) > 0)) {
                            temp = temp + len;
                            byteArrayOutputStream.write(buf, 0, len);
                        }
                        byte[] msg = byteArrayOutputStream.toByteArray();
                        // Malformed bytes throw here, and the catch below then closes the link.
                        AdCommonInterface.AdResponse msgs = AdCommonInterface.AdResponse.parseFrom(msg);
                        if (msgs != null && !TextUtils.isEmpty(msgs.getSessionId())) {
                            AdSocketManager.getInstance().mTryCount = 0;
                            if (AdSocketManager.getInstance().mCallBackMap != null
                                    && AdSocketManager.getInstance().mCallBackMap.containsKey(msgs.getSessionId())
                                    && AdSocketManager.getInstance().mCallBackMap.get(msgs.getSessionId()) != null) {
                                if (new ProcessPrefer().eventADNetRequest()) {
                                    MJLogger.v("AdRateOfRequestParams", "   广告响应成功  -- " + msgs.getSessionId());
                                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_RESPONSE_SUCCESS, new AdRateOfRequestParams().setSessionId(msgs.getSessionId()).getJsonString());
                                }
                                // remove returns the callback, so each session succeeds at most
                                // once.
                                AdSocketManager.getInstance().mCallBackMap.remove(msgs.getSessionId()).onRequestSucceed(msgs);
                            }
                        }
                        // Counts body bytes only, not the 5-byte header.
                        int lenght = msg.length;
                        DataUsage dataUsage = new DataUsage(AdSocketManager.getInstance().getAdHost(), "SOCKET", DeviceTool.getNetworkType(), 0, lenght, 0, System.currentTimeMillis());
                        DataUsageHelper.recordDataUsage(dataUsage);
                    }
                } catch (Exception e) {
                    MJLogger.e("MessageReader", e);
                    this.running = false;
                    inputStream = null;
                    try {
                        AdSocketManager.getInstance().cancleLink();
                    } catch (Exception ignored) {
                    }

                } finally {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        MJLogger.e("MessageReader", e);
                    }
                }
            } else {
                this.running = false;
                AdSocketManager.getInstance().cancleLink();
            }
        }
    }
}
