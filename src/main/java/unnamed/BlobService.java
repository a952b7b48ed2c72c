/*
 * Binder plumbing for one remote call. asInterface returns the in-process object when the binder
 * carries one under the descriptor, otherwise it wraps the binder in Proxy. Proxy writes the
 * request into a parcel and transacts; Stub.onTransact on the other side reads it, calls fetchBlob
 * and writes the answer back. Both directions use a presence int followed by the parcelable, so
 * Proxy and onTransact must change together.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface with one call that sends a TaggedValue and returns a ByteBlob. The descriptor
 * string must be identical in every place it appears.
 */
public interface BlobService extends IInterface {

    ByteBlob fetchBlob(TaggedValue request) throws RemoteException;

    abstract class Stub extends Binder implements BlobService {

        public static BlobService asInterface(IBinder binder) {
            // A null binder gives null; a local object is returned as is, so calls in the same
            // process skip parceling.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");

                if (localInterface != null && localInterface instanceof BlobService) {
                    return (BlobService) localInterface;
                } else {
                    return new Proxy(binder);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks for the descriptor; it is answered and reported as
                // handled.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.gass.internal.IGassService");
                    return true;

                // fetchBlob transaction
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.google.android.gms.gass.internal.IGassService");
                    TaggedValue _arg0;
                    // A leading int marks presence: 0 means a null request, anything else means a
                    // parcelled TaggedValue follows. Proxy writes the same layout.
                    if (0 != data.readInt()) {
                        _arg0 = TaggedValue.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Calls the subclass's implementation. writeNoException goes before the result
                    // so Proxy's readException finds its marker first.
                    ByteBlob _result = fetchBlob(_arg0);
                    reply.writeNoException();
                    // The same presence marker is used on the way back: 1 and the parcelled blob,
                    // or 0 for null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the binder is remote; it holds only the binder.
         */
        static class Proxy implements BlobService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public ByteBlob fetchBlob(TaggedValue request) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ByteBlob _result;
                try {
                    data.writeInterfaceToken("com.google.android.gms.gass.internal.IGassService");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The code must match the case in onTransact; flags 0 makes the call wait for
                    // the reply.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // readException rethrows an exception the other side wrote instead of
                    // writeNoException; on success the presence int and the result follow.
                    reply.readException();
                    if (0 != reply.readInt()) {
                        _result = ByteBlob.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
