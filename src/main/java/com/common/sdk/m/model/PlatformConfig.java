/*
 * Loads platform_config.properties once for each instance and answers lookups from it, so every
 * new instance reads the file again.
 */
package com.common.sdk.m.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** The channel settings, read from platform_config.properties on the class path. */
public class PlatformConfig {
    private final Properties props = new Properties();

    public PlatformConfig() {
        // A missing file gives a null stream, which Properties.load rejects with a
        // NullPointerException; read errors become UncheckedIOException.
        try (InputStream in = PlatformConfig.class.getClassLoader().getResourceAsStream("platform_config.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value, or null when the key is absent. */
    public String getPropValue(String key) {
        return props.getProperty(key);
    }
}
