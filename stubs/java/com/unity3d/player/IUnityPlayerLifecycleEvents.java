// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents (not served by any registry):
// the callbacks a UnityPlayer gives its host activity.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
