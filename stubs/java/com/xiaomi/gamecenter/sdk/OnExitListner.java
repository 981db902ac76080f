// Stand-in for the Xiaomi game centre SDK's exit listener (not served by any registry); the
// misspelt name is the one the project uses.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
