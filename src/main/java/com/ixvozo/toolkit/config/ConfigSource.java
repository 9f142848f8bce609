/*
 * Read access to per-feature configuration: all values as a map, or one boolean.
 */
package com.ixvozo.toolkit.config;

import android.content.SharedPreferences;

import java.util.Map;

public interface ConfigSource {
	Map getValues(int id, SharedPreferences result);
	boolean getBoolean(int id, String key, boolean defaultValue);
}
