package com.cylarex.sdk;

/**
 * Told when the privacy clause is agreed.
 */
public interface IPrivacyClauseListener {

    void onAgreed(boolean flag);
}
