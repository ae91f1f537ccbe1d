/*
 * Turns a response body into a string. A four-byte 0xFF marker triggers a key refetch and an
 * MJException with code 1007; any other body is decrypted.
 */
package com.dradenix.requestcore.converter

import com.dradenix.mjweather.library.Digest
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.enc.EncHelper

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.ResponseBody

class ResponseToDecryptEntityConverter<M> : ResponseToEntityConverter<M>() {

    @Throws(IOException::class)
    override fun convertResponse(body: ResponseBody?): String? {
        val enData : ByteArray? = body?.bytes();
        enData?.let {
            if (EncHelper.needRetry(enData)){
                EncHelper.reFetch();
                throw MJException(1007,"Enc need retry");
            }
            val deData : ByteArray? = Digest.decrypt(enData);
            // If decryption gives null or no bytes, the raw body is decoded as UTF-8 instead.
            return String(if (deData != null && deData.isNotEmpty()) deData else enData, Charset.forName("UTF-8"))
        }
        return null
    }
}
