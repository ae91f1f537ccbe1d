/*
 * Binder IPC contract with one call, updateSplashAd(int). Stub is the service-side base: it
 * registers under the descriptor, unmarshals transaction code 1 and dispatches it to
 * updateSplashAd. asInterface gives a caller either the in-process object or a Proxy that writes
 * the int into a Parcel and waits on transact. The Proxy falls back to a once-settable default
 * implementation only when transact reports the code unhandled. Default is a no-op implementation.
 */
package com.dradenix.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISplashAdInterface extends IInterface {

    void updateSplashAd(int adShowType) throws RemoteException;

    public static abstract class Stub extends Binder implements ISplashAdInterface {
        private static final String DESCRIPTOR = "com.dradenix.base.ISplashAdInterface";
        static final int TRANSACTION_updateSplashAd = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object within the same
            // process, so asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISplashAdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields no local interface, so calls to it are
            // marshalled through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISplashAdInterface)) {
                return new Proxy(iBinder);
            }
            return (ISplashAdInterface) queryLocalInterface;
        }

        /**
         * Code 1 checks the token, reads the int and calls updateSplashAd. INTERFACE_TRANSACTION
         * replies with the descriptor, and every other code goes to Binder's default handling. The
         * reads must mirror the order of the writes in Proxy.updateSplashAd.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            updateSplashAd(data.readInt());
            // Writes the "no error" header that the caller's readException consumes.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISplashAdInterface {
            /**
             * Shared by all proxies in the process. It is written only through setDefaultImpl.
             */
            public static ISplashAdInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.dradenix.base.ISplashAdInterface
            public void updateSplashAd(int adShowType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(adShowType);
                    // Flags 0 makes this a two-way call that waits for the reply. transact returns
                    // false when the remote did not handle the code. Only in that case, and only
                    // if a default is set, is the call rerouted locally.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (_status || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateSplashAd(adShowType);
                    }
                } finally {
                    // Pooled Parcels are returned in finally, so they are released even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The value can be set once: a second call, or a null impl, returns false and leaves the
         * current value in place.
         */
        public static boolean setDefaultImpl(ISplashAdInterface impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISplashAdInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements ISplashAdInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.dradenix.base.ISplashAdInterface
        public void updateSplashAd(int adShowType) throws RemoteException {
        }
    }
}
