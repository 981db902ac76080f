/*
 * Keeps one WebSocket open to a server chosen from SocketReportInstance.mSocketIps, forwards its
 * events to a SocketListener and retries after failures. connect resets state and opens; each open
 * picks a url by index, and each failure of the current socket schedules another open on the
 * main-looper handler after the configured delay. A generation number ties callbacks to the socket
 * that produced them, so a socket replaced by connect or closed by disconnect can no longer change
 * mOpen or start retries.
 */
package com.cylarex.sdk.socket.socket;

import android.os.Handler;
import android.util.Log;

import com.cylarex.sdk.http.OkHttp3Utils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * OkHttp WebSocket to the report server list SocketReportInstance.mSocketIps. After a failure it
 * reconnects at most reconnectCount times, reconnectIntervalSeconds apart, moving to the next url
 * each time; a successful open resets the count.
 */
public class WebSocketExecutor {

    private static final String TAG = "YxmeSDK";

    private final Handler mHandler = OkHttp3Utils.getHandler();
    /**
     * Defaults to 3 retries 5 seconds apart; setConfigBuilder replaces it, and the new values are
     * read at the next reconnect.
     */
    private ConfigBuilder mConfig = new ConfigBuilder();
    private SocketListener mListener;
    private volatile WebSocket mWebSocket;
    /**
     * True only from the current socket's onOpen until its closing, failure or disconnect; send
     * checks it.
     */
    private volatile boolean mOpen;
    private volatile boolean mStopped;
    // Bumped by every open and by disconnect, so events of an older socket are told apart.
    private volatile int mGeneration;
    /**
     * Never reset, so a later connect starts at the url after the last one tried; it is taken
     * modulo the list size, so index 3 with 2 urls picks urls[1].
     */
    private int mUrlIndex;
    /**
     * Counts retries since the last successful open; connect and onOpen set it back to 0.
     */
    private int mReconnectTimes;

    public static class ConfigBuilder {
        private int reconnectCount = 3;
        private int reconnectIntervalSeconds = 5;

        public ConfigBuilder setReconnectCount(int count) {
            reconnectCount = count;
            return this;
        }

        public ConfigBuilder setReconnectIntervalSeconds(int seconds) {
            reconnectIntervalSeconds = seconds;
            return this;
        }
    }

    public interface SocketListener {
        void onOpen(WebSocket webSocket, Response response);

        void onMessage(WebSocket webSocket, String text);

        void onMessage(WebSocket webSocket, ByteString bytes);

        void onClosed(WebSocket webSocket, int code, String reason);

        void onFailure(WebSocket webSocket, Throwable t, Response response);
    }

    private final Runnable mReconnect = new Runnable() {
        @Override
        public void run() {
            // Checked when the delayed run fires, since disconnect may come after the post.
            if (!mStopped) {
                open();
            }
        }
    };

    public void setConfigBuilder(ConfigBuilder builder) {
        mConfig = builder;
    }

    public void connect(SocketListener listener) {
        mListener = listener;
        mStopped = false;
        mReconnectTimes = 0;
        // Drops a pending retry so it cannot open a second socket next to this one.
        mHandler.removeCallbacks(mReconnect);
        if (mWebSocket != null) {
            // The old socket's later events cannot change state, because open bumps the
            // generation.
            mWebSocket.cancel();
        }
        open();
    }

    private void open() {
        ArrayList<String> urls = SocketReportInstance.mSocketIps;
        if (urls == null || urls.isEmpty()) {
            // With no urls nothing opens and no retry is scheduled, so connect must be called
            // again once the list is filled.
            return;
        }
        String url = urls.get(mUrlIndex % urls.size());
        Log.d(TAG, "websocket connect " + url);
        mOpen = false;
        // Captured per socket; callbacks compare it with mGeneration to tell whether they belong
        // to the current socket.
        final int generation = ++mGeneration;
        mWebSocket = OkHttp3Utils.getClient().newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        if (generation != mGeneration) {
                            return;
                        }
                        mOpen = true;
                        mReconnectTimes = 0;
                        mListener.onOpen(webSocket, response);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Messages are forwarded without the generation check.
                        mListener.onMessage(webSocket, text);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        mListener.onMessage(webSocket, bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        if (generation == mGeneration) {
                            mOpen = false;
                        }
                        // Answers the server's close with the normal closure code 1000 so the
                        // close handshake completes.
                        webSocket.close(1000, null);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        if (generation == mGeneration) {
                            mOpen = false;
                        }
                        mListener.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        Log.e(TAG, "websocket failure: " + t);
                        // The listener hears every failure, but only a failure of the current
                        // socket schedules a retry.
                        mListener.onFailure(webSocket, t, response);
                        if (generation == mGeneration) {
                            mOpen = false;
                            reconnect();
                        }
                    }
                });
    }

    private void reconnect() {
        // With reconnectCount 3, failures one to three each schedule a retry and the fourth stops,
        // unless an open in between has reset the count.
        if (mStopped || mReconnectTimes >= mConfig.reconnectCount) {
            Log.d(TAG, "websocket no more reconnects");
            return;
        }
        mReconnectTimes++;
        // Each retry moves to the next url, wrapping around the list.
        mUrlIndex++;
        // Seconds become milliseconds as a long: 5 becomes 5000.
        mHandler.postDelayed(mReconnect, mConfig.reconnectIntervalSeconds * 1000L);
    }

    /**
     * Sends only while the socket is open; otherwise the bytes are dropped.
     */
    public void send(ByteString bytes) {
        // Read once into a local, so a disconnect that nulls the field cannot slip in between the
        // check and the send.
        WebSocket webSocket = mWebSocket;
        if (!mOpen || webSocket == null) {
            return;
        }
        webSocket.send(bytes);
    }

    public void disconnect() {
        mStopped = true;
        // Bumped so the closing socket's callbacks no longer match and cannot reset mOpen or
        // reconnect.
        mGeneration++;
        // Removes a queued retry; mStopped also stops a retry that is already running.
        mHandler.removeCallbacks(mReconnect);
        WebSocket webSocket = mWebSocket;
        mWebSocket = null;
        mOpen = false;
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
        }
    }
}
