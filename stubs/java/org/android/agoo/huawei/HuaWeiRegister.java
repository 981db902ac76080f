// Stand-in for Umeng's Huawei push channel registrar (a push server's client, not served): records
// the registration on PushAgent, which hands the channel token to the third-token callback.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class HuaWeiRegister {

    public static void register(Context context) {
        Log.d("HuaWeiRegister", "register");
        PushAgent.getInstance(context).channelRegistered("huawei");
    }
}
