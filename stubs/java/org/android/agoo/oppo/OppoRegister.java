// Stand-in for Umeng's OPPO push channel registrar (a push server's client, not served): records
// the registration on PushAgent, which hands the channel token to the third-token callback.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.d("OppoRegister", "register appKey=" + appKey);
        PushAgent.getInstance(context).channelRegistered("oppo");
    }
}
