/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The player is signed in here: connect() always succeeds, and reports it on the main thread; until
 * then the client is connecting.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected = false;
    private volatile boolean mConnecting = false;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        mCallbacks = callbacks;
    }

    public void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnecting) {
                    mConnecting = false;
                    mConnected = true;
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
        mConnecting = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * Nothing fails here, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            // No check here; the Play services builder throws unless addApi was called.
            return new GoogleApiClient(mCallbacks);
        }
    }
}
