/*
 * Builds an OkHttp POST whose JSON parameters are encrypted only when the body is written. The
 * request carries an RTraceID header and, when one is present, the user agent.
 */
package com.dradenix.requestcore.method

import android.os.SystemClock
import android.text.TextUtils

import com.dradenix.mjweather.library.Digest
import com.dradenix.requestcore.RequestParams
import com.dradenix.requestcore.enc.EncHelper

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import okio.BufferedSink

class POST_ENCRYPT_JSON  : MJMethod {

    @Throws(Exception::class)
    override fun request(params: RequestParams): Request {
        val url = params.getRequestPath()
        val postParams = params.jsonPostParam()
        val request = Request.Builder()
            .url(url)
            .post(
                EncryptedJsonBody(
                    postParams.toByteArray(
                        Charset.forName("utf-8")
                    )))
            .addHeader("RTraceID", params.mEventId)
        val userAgent = params.getUA()
        if (!TextUtils.isEmpty(userAgent)) request.addHeader("User-Agent", userAgent)
        return request.build()
    }

    private class EncryptedJsonBody(private val source: ByteArray) : RequestBody() {

        override fun contentType(): MediaType? {
            return mediaType
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // There are three attempts: each checks EncHelper.isValid, then either refetches keys
            // or, while another thread is refetching, sleeps 500 ms. Breaking out leaves count at
            // 1, 0 or -1; running out of attempts leaves it at -2, which fails the request.
            var count = 2;
            while ( count-- >= 0){
                if ( EncHelper.isValid())  break;
                if ( !EncHelper.inReFetch.get() ) {
                    EncHelper.reFetch();
                } else {
                    SystemClock.sleep(1000L / 2);
                }
            }
            if ( count < -1 ) throw IOException("crypto handshake not ready");
            val enData = Digest.encrypt(source);
            // A null or empty result from Digest.encrypt also fails the write with an IOException.
            if (enData?.isNotEmpty() != true) throw IOException("crypto enc failed");
            sink.write(enData, 0, enData.size);
        }

    }

    companion object {
        /**
         * The content type is octet-stream, matching the encrypted bytes rather than JSON.
         */
        private val mediaType: MediaType? = MediaType.parse("application/octet-stream")
    }
}
