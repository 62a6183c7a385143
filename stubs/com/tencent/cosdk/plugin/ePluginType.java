package com.tencent.cosdk.plugin;

/** Stand-in for the framework's plug-in kinds, which it asks ClassNameProvider for. */
public enum ePluginType {
    LOGIN, PAGE, PAY, SPLASH, MDSPAY
}
