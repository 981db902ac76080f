package com.cylarex.sdk;

/**
 * Result handed to IYxmeSDKListener.onInitResult.
 */
public class InitResult {
}
