/*
 * A process-wide singleton that owns the ConnectThread and relays connection changes, responses
 * and unsent requests to one MessageListener on the main thread. init must be called before
 * connect, send or destroy, since those use the thread it creates. Calling init again stops the
 * previous thread first. The connected flag changes only through setConnected, and it gates send.
 */
package com.dalrolix.tcp;

import android.os.Handler;
import android.os.Looper;

import com.dalrolix.tcp.util.ConnectParams;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

public class TcpClient {

    public interface MessageListener {

        void onRequest(Req.Request request);

        void onResponse(Resp.Response response, boolean serviceResult);

        void onConnectedChanged(boolean connected);
    }

    private MessageListener listener;
    private ConnectParams config;

    private static TcpClient instance;

    private boolean connected = false;

    private ConnectThread connectThread;
    /**
     * All listener callbacks run on the main thread, whichever thread first calls getInstance.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized TcpClient getInstance() {
        if (instance == null) {
            instance = new TcpClient();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.disconnect();
            instance = null;
        }
    }

    private TcpClient() { }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the singleton rather than this; they are the same object unless destroy ran after
     * this instance was obtained.
     */
    public TcpClient init(ConnectParams config) {
        try {
            this.config = config;
            if (connectThread != null) {
                disconnect();
            }
            connectThread = new ConnectThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getInstance();
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        // Starts the thread only if it is not already alive. From then on, the reconnect loop
        // keeps the link up by itself.
        if (!connectThread.isAlive()) {
            connectThread.start();
        }
    }

    /**
     * Clears the loop flag, interrupts any 5 s back-off sleep, and closes the current channel.
     * Closing the channel makes the blocking closeFuture wait in ConnectThread return, so the loop
     * can end.
     */
    private void disconnect() {
        connectThread.stopRunning();
        connectThread.interrupt();
        if (connectThread.getHandler() != null) {
            connectThread.getHandler().closeChannel();
        }
    }

    public void notifyResponse(final Resp.Response response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(response, true);
                }
            }
        });
    }

    /**
     * The flag changes at once on the calling thread, while the listener hears of it later on the
     * main thread.
     */
    public void setConnected(final boolean connected) {
        this.connected = connected;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectedChanged(connected);
                }
            }
        });
    }

    public void notifyRequest(final Req.Request request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequest(request);
                }
            }
        });
    }

    /**
     * Returns false without sending when not connected. Any request that is not sent, for either
     * reason, is handed back to the listener's onRequest on the main thread.
     */
    public boolean send(Req.Request request) {
        boolean success = false;
        if (isConnected()) {
            success = connectThread.getHandler().send(request);
        }
        if (!success) {
            notifyRequest(request);
        }
        return success;
    }
}
