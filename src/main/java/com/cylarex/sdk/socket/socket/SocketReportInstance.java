/*
 * Owns the single WebSocketExecutor used for reporting and exposes connect, send and disconnect as
 * static calls. initConnect resets isReportInit, creates the executor on first use, applies the
 * reconnect settings and connects, passing the open event on to the caller's listener. Binary
 * replies are decoded only to log their ok field. disconnect stops the play-time ticker, clears
 * isReportInit and drops the executor, so a later initConnect builds a new one and the init event
 * can be reported again.
 */
package com.cylarex.sdk.socket.socket;

import android.util.Log;

import com.cylarex.sdk.socket.ReportSdkApkPlayTimeUtils;
import com.cylarex.sdk.socket.protobuf.ProtoReport;
import com.cylarex.sdk.socket.protobuf.ProtobufUtils;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

public class SocketReportInstance {

    public static ArrayList<String> mSocketIps;
    /**
     * Shared with SdkWebSocket's open handler, which sets it after reporting init so that
     * reopening the connection doesn't report it twice.
     */
    public static boolean isReportInit = false;
    private static WebSocketExecutor INSTANCE;


    private static String mError ;

    public static void disconnect() {
        ReportSdkApkPlayTimeUtils.stopPlay();
        if (INSTANCE != null) {
            try {
                isReportInit = false;
                INSTANCE.disconnect();
                INSTANCE = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void initConnect(ArrayList<String> socketIps, WebSocketExecutor.ConfigBuilder builder, final onSocketOpenListener socketOpenListener) {
        isReportInit = false;
        mSocketIps = socketIps;
        // With a null or empty address list nothing is created or connected, yet isReportInit and
        // mSocketIps are still reset.
        if (mSocketIps != null && mSocketIps.size() > 0) {
            if (INSTANCE == null) {
                // Double-checked creation under the class lock keeps a single executor even if two
                // threads connect at once.
                synchronized (SocketReportInstance.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new WebSocketExecutor();
                    }
                }
            }

            if (builder != null) {
                INSTANCE.setConfigBuilder(builder);
            }

            INSTANCE.connect(new WebSocketExecutor.SocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    if (socketOpenListener != null) {
                        socketOpenListener.onOpen(webSocket,response);
                    }
                    Log.d("web_socket", "sdk_674_socket_success");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {

                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    ProtoReport.ReportResponseBody response = ProtobufUtils.decode(bytes);
                    if (response != null) {
                        Log.d("web_socket", "onMessage ok = " + response.getOk());
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {

                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    try {
                        String error = t.toString();
                        // Keeps only the latest failure text; a repeat of the same error leaves it
                        // unchanged.
                        if (!error.equals(mError)) {
                            mError = error;
                        }
                    } catch (Exception ignore) {}
                }
            });
        }
    }

    public static void send(ByteString byteString) {
        // Before initConnect or after disconnect this does nothing, so reports sent at those times
        // are dropped.
        if (INSTANCE != null) {
            try {
                INSTANCE.send(byteString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface onSocketOpenListener{
        void onOpen(WebSocket webSocket,Response response);
    }
}
