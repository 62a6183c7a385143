package com.huawei.android.hms.agent.common.handler;

/** Stand-in for the HMS agent's connect answer (see HMSAgent). */
public interface ConnectHandler {
    void onConnect(int rst);
}
