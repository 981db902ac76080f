/*
 * Builds, serializes and parses the protobuf report messages sent over the socket.
 * createReportRequestBody stamps the type, the current time in milliseconds, version 1 and the
 * Android SDK product onto the payload. encode turns the message into an okio ByteString for
 * sending, decode parses a server reply, and getRequestBodySize gives the serialized length.
 */
package com.cylarex.sdk.socket.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public class ProtobufUtils {
    public static ProtoReport.ReportRequestBody createReportRequestBody(ProtoReport.Type type, Map<String, String> map) {
        ProtoReport.ReportRequestBody.Builder builder = ProtoReport.ReportRequestBody.newBuilder();
        builder.setType(type);
        builder.setTimestamp(System.currentTimeMillis());
        builder.setVersion(1);
        builder.setProduct(ProtoReport.Product.ANDROID_SDK);
        // A null map leaves the payload empty; the callers replace null values with empty strings
        // before calling.
        if (map != null) {
            builder.putAllPayload(map);
        }
        return builder.build();
    }

    public static ProtoReport.ReportResponseBody decode(ByteString bytes) {
        if (bytes == null) return null;
        byte[] data = bytes.toByteArray();
        ProtoReport.ReportResponseBody response = null;
        try {
            // A malformed reply is printed and returns null, the same result as null input.
            response = ProtoReport.ReportResponseBody.parseFrom(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static ByteString encode(ProtoReport.ReportRequestBody requestBody) {
        if (requestBody == null)
            return null;
        try {
            byte[] byteArray = requestBody.toByteArray();
            if (byteArray != null) {
                return ByteString.of(byteArray);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes into a memory stream and returns its byte count, or 0 for a null body.
     */
    public static int getRequestBodySize(ProtoReport.ReportRequestBody requestBody) {
        if (requestBody == null) return 0;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            requestBody.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        if (data != null) return data.length;
        return 0;
    }
}
