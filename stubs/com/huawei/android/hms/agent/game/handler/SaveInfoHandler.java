package com.huawei.android.hms.agent.game.handler;

/** Stand-in for the HMS agent's answer to a player info save (see HMSAgent). */
public interface SaveInfoHandler {
    void onResult(int retCode);
}
