package com.ixvozo.toolkit.zen;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Serializes floating point values as strings with two decimals,
 * any other value as its plain string form.
 */
class DecimalSerializer implements JsonSerializer {

	@Override
	public JsonElement serialize(Object data, Type type, JsonSerializationContext context) {
		String value;
		// Only Float and Double get two decimals, formatted with the US locale so the separator is
		// always a dot; 3.14159 becomes "3.14".
		if ( !(data instanceof Float || data instanceof Double))
			value = "" + data;
		else
			value = String.format(Locale.US,"%.2f",data);
		
		// Every value, numeric or not, ends up as a JSON string.
		return context.serialize(value, String.class);
	}

}
