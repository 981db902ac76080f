// Stand-in for Umeng's Xiaomi push channel registrar (a push server's client, not served): records
// the registration on PushAgent, which hands the channel token to the third-token callback.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegistar", "register appId=" + appId);
        PushAgent.getInstance(context).channelRegistered("xiaomi");
    }
}
