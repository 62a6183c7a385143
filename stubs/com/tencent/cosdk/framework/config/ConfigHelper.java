package com.tencent.cosdk.framework.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the framework's config reader: reads the plug-in's config file cosdk_config.properties,
 * which ships with the plug-in's main code, once.
 */
public class ConfigHelper {
    private static Properties config;

    /** The value of key, or null when the file or the key is missing. */
    public static synchronized String readCOSDKConfig(String key) {
        if (config == null) {
            config = new Properties();
            try (InputStream in = ConfigHelper.class.getClassLoader().getResourceAsStream("cosdk_config.properties")) {
                if (in != null) {
                    config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                Log.e("COSDK", "read cosdk_config.properties fail", e);
            }
        }
        return config.getProperty(key);
    }
}
