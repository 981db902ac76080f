/*
 * Calls a static method by class and method name, handing the work to SDKTools.invokeMethod and
 * returning its result.
 */
package com.valnetia.cx.qihoo.yxme;

import com.cylarex.sdk.SDKTools;

public class ReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object... args) {
        return SDKTools.invokeMethod(className, methodName, types, args);
    }
}
