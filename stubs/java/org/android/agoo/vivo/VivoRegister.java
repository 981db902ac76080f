// Stand-in for Umeng's vivo push channel registrar (a push server's client, not served): records
// the registration on PushAgent, which hands the channel token to the third-token callback.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;

public class VivoRegister {

    public static void register(Context context) {
        Log.d("VivoRegister", "register");
        PushAgent.getInstance(context).channelRegistered("vivo");
    }
}
