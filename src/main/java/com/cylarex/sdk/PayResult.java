package com.cylarex.sdk;

/**
 * Result handed to IYxmeSDKListener.onPayResult.
 */
public class PayResult {
}
