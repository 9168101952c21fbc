/*
 * Stand-in for the device's Google Play services advertising-id service: a binder that answers
 * the id it was given. The example and tests register it for the service's intent.
 */
package gms;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdBinder extends Binder {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String m_Id;

    public AdvertisingIdBinder(String id) {
        m_Id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(m_Id);
        return true;
    }
}
