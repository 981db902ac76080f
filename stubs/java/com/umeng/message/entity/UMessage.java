// Stand-in for the Umeng push SDK's UMessage (a push server's client, not served): a pushed message
// around its raw JSON; "body" is itself JSON text (e.g. with "url" or "activity").
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw != null ? raw : new JSONObject();
    }

    public JSONObject getRaw() {
        return raw;
    }

    /**
     * The raw "action", else the "action" inside the body JSON; "" when neither is there.
     */
    public String getAction() {
        String action = raw.optString("action");
        if (action.isEmpty()) {
            try {
                action = new JSONObject(raw.optString("body")).optString("action");
            } catch (Exception e) {
                action = "";
            }
        }
        return action;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
