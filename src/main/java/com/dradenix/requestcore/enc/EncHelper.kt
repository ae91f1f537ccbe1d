/*
 * Manages the key material used to encrypt and decrypt requests. isValid checks the values stored
 * in HttpPreference for freshness, and needRetry spots the server's retry marker. reFetch derives
 * new values through Digest, sends them with EncRequest and stores the reply. inReFetch is set for
 * the whole of reFetch and cleared on each return path, so other callers can wait instead of
 * starting a second exchange.
 */
package com.dradenix.requestcore.enc

import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.dradenix.mjweather.library.Digest
import com.dradenix.requestcore.helper.HttpPreference
import com.dradenix.tool.log.MJLogger

import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class EncHelper {

    companion object {

        /**
         * POST_ENCRYPT_JSON reads this flag to decide between calling reFetch and sleeping.
         */
        @Volatile
        var inReFetch: AtomicBoolean = AtomicBoolean(false)

        private fun bytesToHex(byteArray: ByteArray?): String? {
            byteArray?.let {
                val hexArray = "0123456789ABCDEF".toCharArray()
                val hexChars = CharArray(byteArray.size * 2)
                for (j in byteArray.indices) {
                    // Masking maps a negative byte into 0..255; for example byte -1 becomes 0xFF
                    // and is written as "FF", and 0x0A is written as "0A".
                    val v = byteArray[j].toInt() and 0xFF
                    hexChars[j * 2] = hexArray[v ushr 4]
                    hexChars[j * 2 + 1] = hexArray[v and 0x0F]
                }
                return String(hexChars)
            }
            return null
        }

        private fun uuidToHex(uuid: UUID?): String? {
            uuid?.let {
                val uuidValue = uuid.toString();
                if (TextUtils.isEmpty(uuidValue)) return uuidValue;
                // A 36-character UUID string becomes 32 uppercase hex characters.
                return uuidValue.replace("-".toRegex(), "").uppercase(Locale.ROOT);
            }
            return null
        }

        fun isValid(): Boolean {
            val pref = HttpPreference()
            val ms = pref.getMS()
            val tp = pref.getTP()
            val se = pref.getSE()
            val exT = pref.getTimeout()
            if (TextUtils.isEmpty(ms)
                || TextUtils.isEmpty(tp)
                || TextUtils.isEmpty(se)
                || exT <= 0L
            ) return false
            val cT = pref.getTime()
            if (exT <= cT) return false
            // The data is valid only when more than 3,600,000 separates getTime() from the stored
            // expiry; an expiry of time + 3,600,000 returns false, and one more returns true.
            if ((exT - cT > 1L * 1000 * 60 * 60)) return true;
            return false
        }

        fun needRetry(byteArray: ByteArray?): Boolean {
            byteArray?.let {
                // Only exactly four bytes, all 0xFF, count as the retry marker; null, other
                // lengths or any other byte value return false.
                if (it.size != 4) return false;
                var status: Boolean = true;
                for (b in it) {
                    if (b != 0xff.toByte()) {
                        status = false;
                        break;
                    }
                }
                return status
            }
            return false
        }

        @Synchronized
        @WorkerThread
        fun reFetch() {
            inReFetch.set(true);
            val pref = HttpPreference()
            val ms = Digest.getMS() ?: run {
                inReFetch.set(false);
                return;
            };
            val mp = Digest.getMP(ms) ?: run {
                inReFetch.set(false);
                return;
            }
            val msHex = bytesToHex(ms)
            val mpHex = bytesToHex(mp)
            if (
                TextUtils.isEmpty(msHex)
                || TextUtils.isEmpty(mpHex)
            ) {
                inReFetch.set(false);
                return
            }
            // A random UUID in hex serves as the se value, which is sent to the server and stored
            // with the reply.
            val se = uuidToHex(UUID.randomUUID())
            if (TextUtils.isEmpty(se)) {
                inReFetch.set(false);
                return;
            }
            val respond: EncData = EncRequest(mpHex!!, se!!).executeSync() ?: run {
                inReFetch.set(false);
                return;
            };
            if (TextUtils.isEmpty(respond.getTp())
                || TextUtils.isEmpty(respond.getExTime())
            ) {
                inReFetch.set(false);
                return;
            }
            try {
                // A non-numeric expiry makes toLong throw; the exception is logged, nothing is
                // stored, and the flag is still cleared below.
                pref.updateID(msHex, mpHex, respond.getTp(), se, respond.getExTime()!!.toLong())
            } catch (e: Exception) {
                MJLogger.e("EncHelper", e);
            }
            inReFetch.set(false);
            return
        }
    }
}
