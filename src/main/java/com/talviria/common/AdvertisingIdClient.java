/*
 * Reads the Google advertising id from Google Play services' advertising-id service: it binds to
 * the service and asks over its binder. Blocks, so it is called off the main thread.
 */
package com.talviria.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state between calls: each getAdvertisingIdInfo call binds, reads one id and unbinds
 * again, so nothing is cached.
 */
public class AdvertisingIdClient {

    /**
     * The action and package pick the service to bind; the descriptor is written as the interface
     * token at the head of each request.
     */
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static final class AdInfo {
        private final String m_AdvertisingId;

        AdInfo(String advertisingId){
            m_AdvertisingId = advertisingId;
        }

        public String getId(){
            return m_AdvertisingId;
        }
    }

    /**
     * Throws IllegalStateException on the main thread, since ServiceConnection callbacks arrive on
     * the main thread and a wait there would only time out. Throws IOException when the bind is
     * refused or no binder arrives within 10 seconds; exceptions from the binder call pass
     * through.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // Blocks until onServiceConnected offers the binder; null from poll means the 10
            // seconds ran out.
            IBinder binder = connection.m_Queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play service not connected");
            }
            return new AdInfo(getId(binder));
        } finally {
            // Runs on success, timeout and a failing transact alike, so the binding is always
            // released once bindService has succeeded.
            context.unbindService(connection);
        }
    }

    /**
     * The request holds only the interface token; readException throws if the reply's header
     * reports a remote exception, otherwise the id string that follows is returned.
     */
    private static String getId(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity 1 keeps a single binder; a second offer returns false and is dropped, so the
         * main thread never blocks here.
         */
        private final LinkedBlockingQueue<IBinder> m_Queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
            // A null binder is not queued, so the waiting thread ends in a timeout instead.
            if (service != null) {
                m_Queue.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
        }
    }
}
