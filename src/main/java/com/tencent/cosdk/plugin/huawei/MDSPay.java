package com.tencent.cosdk.plugin.huawei;

/** The MDSPAY plug-in that ClassNameProvider names; the framework only loads it. */
public class MDSPay {
}
