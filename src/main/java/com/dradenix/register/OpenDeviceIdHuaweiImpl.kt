/*
 * Reads an advertising identifier by binding to an identifier service and blocking the calling
 * thread until the connection callback answers or the timeout passes. The callback writes into a
 * shared holder and notifies a shared lock. getOAID waits on that lock, always unbinds afterwards,
 * and returns whatever the holder has, or null if nothing arrived. isSupport limits use to devices
 * that DeviceTool's check accepts.
 */
package com.dradenix.register

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel

import androidx.annotation.WorkerThread

import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool

import kotlin.jvm.internal.Ref

class OpenDeviceIdHuaweiImpl : IOpenDeviceId {
    companion object {
        const val TAG = "HuweiID"
    }

    @WorkerThread
    override fun getOAID(timeOut: Long): String? {
        // The holder lets the anonymous callback hand its result back to this method.
        val ref = Ref.ObjectRef<String?>()
        ref.element = null
        val lock = Object()
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // reads the OAID from the bound service, then wakes the waiting caller
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    // The call uses transaction code 1 with the interface token written above;
                    // readException rethrows any error the service wrote into the reply.
                    service?.transact(1, data, reply, 0)
                    reply.readException()
                    ref.element = reply.readString()
                } catch (e: Exception) {
                    // the OAID stays null
                } finally {
                    reply.recycle()
                    data.recycle()
                    // Notifying in finally wakes the waiter even when the transaction failed.
                    synchronized(lock) { lock.notifyAll() }
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
        intent.setPackage("com.huawei.hwid")
        AppDelegate.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        try {
            // Object.wait(0) waits without limit, so a timeOut of zero blocks until notified.
            synchronized(lock) { lock.wait(timeOut) }
        } finally {
            try {
                AppDelegate.getAppContext().unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                // the connection was not registered
            }
        }
        return ref.element
    }

    override fun isSupport(): Boolean {
        return DeviceTool.isHuawei()
    }

}
