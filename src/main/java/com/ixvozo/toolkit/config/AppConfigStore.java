/*
 * Keeps per-feature configuration as one JSON object string per numeric feature id in the
 * "app_config" preferences, and the server's client version per feature in "app_config_cvers".
 * Bundled properties with keys like "12.enabled" are grouped by the id before the dot into JSON
 * objects. On first run they are written whole; after an upgrade only attributes the stored JSON
 * lacks are added. Server configs are merged over the stored JSON, overwriting the attributes they
 * carry. Readers fetch a feature's JSON through getConfigJson and return either typed values with
 * defaults or, through getValues, a map that can also be copied into another preferences file.
 */
package com.ixvozo.toolkit.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ixvozo.toolkit.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores per-feature application configuration as JSON strings in shared preferences.
 */
public class AppConfigStore implements ConfigSource {

	private Context context;
	private LruCache cache;

	public AppConfigStore(Context context) {
		this.context = context.getApplicationContext();
		this.cache = new LruCache(10000);
	}

	/**
	 * Accepts only digits, a dot, then word characters or hyphens, e.g. "12.enabled" or
	 * "7.max-count"; "12", "a.b" and "12.a.b" fail.
	 */
	private boolean isValidKey(String key) {
		return !TextUtils.isEmpty(key) && Pattern.matches("^([0-9]+)\\.([\\w\\-_]+)$", key);
	}
	
	/**
	 * Collects every invalid key into one message, e.g. "keys :a.b, x are invalid", and throws
	 * IllegalArgumentException, so first-run init writes nothing unless all keys pass.
	 */
	private void validateKeys(Properties props) {
		
		boolean valid = true;
		StringBuilder b = new StringBuilder(50);
		final String SEPERATOR = ", ";
		
		b.append("keys :");
		
		for(String key : props.stringPropertyNames()){
			if (!isValidKey(key)) {
				valid = false;
				b.append(key).append(SEPERATOR);
			}
		}
		
		if (!valid) {
			// Drops the ", " left after the last bad key before the suffix is added.
			b.setLength(b.length()-SEPERATOR.length());
			b.append(" are invalid");
			throw new IllegalArgumentException(b.toString());	
		}
	}
	
	/**
	 * Types a property string: all digits gives a Long, digits, a dot and exactly one digit gives
	 * a Float ("1.5"; "1.25" stays a String), true or false with either case of first letter gives
	 * a Boolean, and anything else stays a String. A digit run beyond Long range makes
	 * Long.valueOf throw NumberFormatException.
	 */
	private Object parseValue(String value) {
		
		Object result;
		
		//Long
		if (Pattern.matches("[\\d]+", value)) {
			result = Long.valueOf(value);
		//Float	
		} else if (Pattern.matches("[\\d]+\\.[\\d]", value)) {
			result = Float.valueOf(value);
		//Boolean
		} else if (Pattern.matches("([tT]rue|[Ff]alse)", value)) {
			result = Boolean.valueOf(value);
		//String
		} else {
			result = value;
		}
		
		return result;
	}
	
	void initIfFirstRun(Properties props) throws JSONException {
		
		SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		
		// The flag is absent on a fresh install, so the default true starts the init; once it is
		// committed as false, later calls do nothing.
		if (prefs.getBoolean("first_time_init", true)) {
			
			// Validation runs before parsing because parseProperties needs a dot in every key and
			// would throw ArrayIndexOutOfBoundsException at parts[1] otherwise.
			validateKeys(props);
			
			Map propMapping = parseProperties(props);
			
			Editor e = prefs.edit();
			
			for (Object id : propMapping.keySet()) {
				e.putString((String)id, ((JSONObject)propMapping.get(id)).toString());
			}
			
			e.putBoolean("first_time_init", false);
			e.commit();
		}
	}
	
	/**
	 * Groups keys by the part before the first dot, e.g. "12.a=1" and "12.b=x" give {"12":
	 * {"a":1,"b":"x"}}; keys must already be in id.attr form, since a key with no dot makes
	 * parts[1] throw.
	 */
	private Map parseProperties(Properties props) throws JSONException {
		
		Map storageMap = new HashMap();
		
		for(String key : props.stringPropertyNames()){
			
			String[] parts = key.split("\\.");
			
			String id = parts[0];
			String attrName = parts[1];
			
			JSONObject json;
			
			if (storageMap.containsKey(id)) {
				json = (JSONObject) storageMap.get(id);
			} else {
				json = new JSONObject();
				storageMap.put(id, json);
			}
			
			json.put(attrName, parseValue(props.getProperty(key)));
		}
		
		return storageMap;
	}
	
	/**
	 * Ids with nothing stored are written whole; for stored ids only attributes missing from the
	 * stored JSON are added, and stored values win. Returns just the ids whose stored JSON gained
	 * attributes, so newly written ids are not in the list.
	 */
	List mergeProperties(Properties props) throws JSONException {
		
		ArrayList updatedIds = new ArrayList();
		SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		
		Map storageMap = parseProperties(props);
		Editor e = prefs.edit();
		
		for (Object id : storageMap.keySet()) {
			
			JSONObject parsedJson = (JSONObject)storageMap.get(id); 
			String oldValue = prefs.getString((String)id, null);
			
			if (oldValue == null) {
				e.putString((String)id, parsedJson.toString());
			} else {
				
				JSONObject oldJson = new JSONObject(oldValue);
				if (mergeMissing(oldJson, parsedJson)) {
					updatedIds.add(id);
				}
				
				e.putString((String)id, oldJson.toString());
			}
		}
		
		e.commit();
		
		return updatedIds;
	}
	
	/**
	 * Copies each key of from that into lacks, leaving existing keys untouched; returns true if at
	 * least one key was added.
	 */
	private boolean mergeMissing(JSONObject into, JSONObject from) throws JSONException {
		
		Iterator<String> keys = from.keys();
		boolean anyAdded = false;
		
		while (keys.hasNext()) {
			String key = keys.next();
			if (!into.has(key)) {
				into.putOpt(key, from.opt(key));
				anyAdded = true;
			}
		}
		
		return anyAdded;
	}
	
	/**
	 * Every key of from overwrites the same key in the stored JSON, while keys only in the stored
	 * JSON stay, e.g. {"a":2} over {"a":1,"b":3} gives {"a":2,"b":3}.
	 */
	private String mergeJson(JSONObject from, String intoStr) throws JSONException {
		
		JSONObject into = new JSONObject(intoStr);
		
		Iterator<String> keys = from.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			into.put(key, from.get(key));
		}
		
		return into.toString();
	}
	
	/**
	 * Expects json like {"12": {"cver": 3, "conf": {...}}}: each id's cver goes to
	 * "app_config_cvers" and its conf is stored whole when nothing is stored yet, else merged over
	 * the stored JSON. Returns every id seen, or null when json is null. A missing cver or conf
	 * throws JSONException before either editor commits, so nothing from that call is saved.
	 */
	List storeServerConfig(JSONObject json) throws JSONException {

		SharedPreferences cfgPrefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		SharedPreferences cvPrefs =  context.getSharedPreferences("app_config_cvers", Context.MODE_PRIVATE);
		
		ArrayList updatedFt = null;

		if (json != null) {
			Editor clientVersions = cvPrefs.edit();
			Editor configs = cfgPrefs.edit();
			JSONObject ft;
			
			Iterator<String> iter = json.keys();

			updatedFt = new ArrayList(json.length());

			while (iter.hasNext()) {
				
				String key = iter.next();
				ft = json.getJSONObject(key);
				
				long cver = ft.getLong("cver");

				updatedFt.add(key);
				clientVersions.putLong(key, cver);

				// The empty-string default lets an absent and an empty entry take the same
				// whole-write path.
				String currentConf = cfgPrefs.getString(key, "");
				if (TextUtils.isEmpty(currentConf)) {
					configs.putString(key, ft.getString("conf"));
				} else {
					configs.putString(key, mergeJson(ft.getJSONObject("conf"), currentConf));					
				}
			}

			configs.commit();
			clientVersions.commit();
				
		} else {
			Logger.logError("got empty json for config");
		}

		return updatedFt;
	}

	HashMap getClientVersions() {
		SharedPreferences prefs = context.getSharedPreferences("app_config_cvers",
				Context.MODE_PRIVATE);

		HashMap map = new HashMap(prefs.getAll().size());
		map.putAll(prefs.getAll());

		return map;
	}
	
	/**
	 * Keeps only all-digit keys, which leaves out the "first_time_init" flag stored in the same
	 * preferences file.
	 */
	ArrayList getConfigIds() {
		
		SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		Set<String> keys = prefs.getAll().keySet();
		Iterator<String> iter = keys.iterator();
		ArrayList ids = new ArrayList(keys.size());
		
		while (iter.hasNext()) {
			
			String id = iter.next();
			
			if (id.matches("\\d+")) {
				ids.add(id);
			}
		}
		
		return ids;
	}

	/**
	 * Checks the cache first, then parses the stored string; returns null when nothing is stored
	 * for the feature or the string is not valid JSON, which the parse logs.
	 */
	private JSONObject getConfigJson(int feature) {
		
		SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		
		String id = Integer.toString(feature);
		JSONObject ftConf = (JSONObject) cache.get(id);

		if (ftConf == null) {
			
			String conf = prefs.getString(id, null);
			
			if (conf != null) {
				try {
					ftConf = new JSONObject(conf);
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
		}
		
		return ftConf;
	}

	/**
	 * With no config for the feature def is returned; otherwise optDouble also returns def for a
	 * missing attribute or one that cannot be read as a number.
	 */
	public double getDouble(int feature, String attrName, double def) {
		JSONObject r = getConfigJson(feature);
		return r == null ? def : r.optDouble(attrName, def);
	}

	@Override
	public boolean getBoolean(int feature, String attrName, boolean def) {
		JSONObject r = getConfigJson(feature);
		return r == null ? def : r.optBoolean(attrName, def);
	}

	public String getString(int feature, String attrName, String def) {
		JSONObject r = getConfigJson(feature);
		return r == null ? def : r.optString(attrName, def);
	}
	
	/**
	 * Each element becomes its string form, so [1, true] gives ["1", "true"]; a null array gives
	 * null.
	 */
	private List toList(JSONArray array) {
		
		List list = null;
		
		if (array != null) {
			int len = array.length();
			list = new ArrayList(len);
			
			for (int i = 0; i < len; i++){
				list.add(array.optString(i));
			}
		}
		
		return list;
	}
	
	/**
	 * Long, Integer, Boolean and Double values are kept as they are; anything else, nested objects
	 * and arrays included, becomes its string form. Capacity is twice the key count.
	 */
	private Map toMap(JSONObject obj) {
		
		Map map = null;
		
		if (obj != null) {
			
			int len = obj.length() * 2;
			map = new HashMap(len);
			
			Iterator<String> iter = obj.keys();
			
			while(iter.hasNext()) {
				String key = iter.next();
				Object value = obj.opt(key);
				if (value != null) {
					if (!(value instanceof Long)
							&& !(value instanceof Integer)
							&& !(value instanceof Boolean)
							&& !(value instanceof Double)) {
						value = value.toString();
					}
					map.put(key, value);
				}
			}
		} 
		
		return map;
	}
	
	/**
	 * Builds a map of the feature's attributes, turning nested objects into maps through toMap and
	 * arrays into string lists through toList. When prefs is non-null, each attribute is also
	 * written there with a matching type, nested values as JSON text, and one commit is made at
	 * the end. Returns null when the feature has no stored config.
	 */
	@Override
	public Map getValues(int feature, SharedPreferences prefs) {
		
		JSONObject r = getConfigJson(feature);
		Map configMap = null;
		
		if (r != null) {
			
			Editor e = null;
			
			if (prefs != null) {
				e = prefs.edit();
			}
			
			int len = r.length() * 2;
			configMap = new HashMap(len);
			
			Iterator<String> iter = r.keys();
			
			while (iter.hasNext()) {
				
				Object value = null;
				
				String key = iter.next();
				Object obj = r.opt(key);
				
				if (obj != null) {
					if (obj instanceof Long) {
						if (e != null) {
							e.putLong(key, (Long)obj);
						}
						value = obj;	
					} else if (obj instanceof Integer) {
						if (e != null) {
							e.putInt(key, (Integer)obj);
						}
						value = obj;
					} else if (obj instanceof Boolean) {
						if (e != null) {
							e.putBoolean(key, (Boolean)obj);
						}
						value = obj;
					} else if (obj instanceof Double) {
						if (e != null) {
							// SharedPreferences has no double type, so doubles are narrowed to
							// float, e.g. 0.1 is stored as 0.1f with less precision; the returned
							// map keeps the Double.
							e.putFloat(key, (float)(double)((Double)obj));
						}
						value = obj;
					} else if (obj instanceof JSONObject) {
						if (e != null) {
							e.putString(key, obj.toString());
						}
						value = toMap((JSONObject)obj);
					} else if (obj instanceof JSONArray) {
						if (e != null) {
							e.putString(key, obj.toString());
						}
						value = toList((JSONArray)obj);
					} else {
						if (e != null) {
							e.putString(key, obj.toString());
						}
						value = obj.toString();
					}
				}

				configMap.put(key, value);
			}
			
			if (e != null) {
				e.commit();
			}
		}
		
		return configMap;
	}
}
