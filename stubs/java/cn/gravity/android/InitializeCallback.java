// Stand-in for the Gravity Engine analytics SDK's InitializeCallback (not served here).
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject response, JSONObject data);

    void onFailed(String errorMsg, JSONObject data);
}
