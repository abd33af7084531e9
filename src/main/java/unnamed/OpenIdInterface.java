/*
 * Client side of a Binder interface. asInterface returns the in-process implementation when one is
 * registered, and otherwise wraps the binder in a Proxy. The Proxy's queryOpenId marshals three
 * strings and reads back one string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    public abstract static class Stub extends Binder implements OpenIdInterface {

        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                // A null binder yields null. queryLocalInterface finds an in-process object
                // registered under the descriptor, which avoids a Parcel round trip.
                return (iInterface instanceof OpenIdInterface)? (OpenIdInterface)iInterface: new Proxy(binder);
            }
        }

        public static class Proxy implements OpenIdInterface {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryOpenId(String pkg, String mark, String packageSignature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkg);
                    data.writeString(mark);
                    data.writeString(packageSignature);
                    // Transaction code 1 with flags 0 is a blocking two-way call. The remote side
                    // must read the token and the three strings in this order.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result string is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
