/*
 * Defines the single remote call and its Binder plumbing. Stub is the receiving side and unpacks a
 * transaction into call, while Proxy is the sending side and packs the arguments into a
 * transaction. Both sides agree on one layout: the interface token, then for each of the three
 * arguments an int flag (1 present, 0 null) followed by its fields. The reply holds an exception
 * header, a flag and the APIResult. asInterface returns the Stub itself when the binder lives in
 * this process, so local callers skip parcelling.
 */
package com.dradenix.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dradenix.api.ipc.APIClass;
import com.dradenix.api.ipc.APIMethod;
import com.dradenix.api.ipc.APIParameter;
import com.dradenix.api.ipc.APIResult;

/**
 * 跨进程调用接口（按 AIDL 生成代码的写法手写）：其它进程通过 BaseAPIService 的 Binder 调用主进程注册的实现。
 */
public interface IAPInterface extends IInterface {

    APIResult call(APIClass apic, APIMethod apim, APIParameter param) throws RemoteException;

    abstract class Stub extends Binder implements IAPInterface {
        private static final String DESCRIPTOR = "com.dradenix.api.service.IAPInterface";
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A remote binder is wrapped in a new Proxy on every call.
         */
        public static IAPInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAPInterface) {
                return (IAPInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, and answering it lets
            // callers check which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_call) {
                // Rejects a transaction whose token differs from DESCRIPTOR before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                // These three reads must run in the same order as Proxy.call writes them. A null
                // argument arrives as flag 0 with nothing after it.
                APIClass apic = data.readInt() != 0 ? APIClass.CREATOR.createFromParcel(data) : null;
                APIMethod apim = data.readInt() != 0 ? APIMethod.CREATOR.createFromParcel(data) : null;
                APIParameter param = data.readInt() != 0 ? APIParameter.CREATOR.createFromParcel(data) : null;
                APIResult result = call(apic, apim, param);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this as a return value written into the
                    // reply.
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAPInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public APIResult call(APIClass apic, APIMethod apim, APIParameter param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, apic);
                    writeParcelable(data, apim);
                    writeParcelable(data, param);
                    // Flags 0 makes this a blocking two-way call, so reply is filled when transact
                    // returns.
                    mRemote.transact(TRANSACTION_call, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply header.
                    reply.readException();
                    return reply.readInt() != 0 ? APIResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool in every case, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeParcelable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
