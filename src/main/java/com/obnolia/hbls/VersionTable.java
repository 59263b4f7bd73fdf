/*
 * Reads and writes one properties file at the path StorageUtils gives. Every getProperty and
 * putProperties call reloads the whole file, so nothing is cached and each write merges into
 * whatever is on disk at that moment. putProperty is the one-entry form of putProperties. Failures
 * are printed and swallowed: loading returns null and saving returns false, and putProperties
 * ignores that result.
 */
package com.obnolia.hbls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The properties file at StorageUtils.getPropertiesPath(), which keeps activation and trial data
 * across a reinstall.
 */
public class VersionTable {

    public static Properties loadProperties() {
        return loadPropertiesFile(StorageUtils.getPropertiesPath());
    }

    /** Null when the file is missing or unreadable. */
    public static Properties loadPropertiesFile(String path) {
        File file = new File(path);
        // A missing path and a directory both return null before any read is attempted.
        if (!file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
            return props;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveProperties(Properties props, String path) {
        File file = new File(path);
        // Creates the parent folders first, because the properties path may point into a directory
        // that doesn't exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getProperty(String key) {
        Properties props = loadProperties();
        return props == null ? null : props.getProperty(key);
    }

    public static void putProperty(String key, String value) {
        putProperties(java.util.Collections.singletonMap(key, value));
    }

    /** A null value removes its key. */
    public static void putProperties(Map<String, String> values) {
        Properties props = loadProperties();
        // A missing or unreadable file starts an empty set, so the first write creates the file.
        // An unreadable file is then replaced by one holding only the new values.
        if (props == null) {
            props = new Properties();
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                props.remove(entry.getKey());
            } else {
                props.setProperty(entry.getKey(), entry.getValue());
            }
        }
        saveProperties(props, StorageUtils.getPropertiesPath());
    }
}
