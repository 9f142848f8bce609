/*
 * Groups child ZenFields under one name, exposing their values and names as parallel arrays in
 * child order.
 */
package com.ixvozo.toolkit.zen;

import android.content.Context;

public class CompositeField implements ZenField {
	
	private String 		name;
	private ZenField[]	children;
	
	@Override
	public Object[] getValues(Context context) {
		Object[] result = new Object[children.length];
		
		for (int i=0; i<children.length; i++) {
			// Each slot holds the child's whole Object[] result, so values nest rather than
			// flatten.
			result[i] = children[i].getValues(context);
		}
		
		return result;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public String[] getChildNames() {
		String[] result = new String[children.length];
		
		for (int i=0, j=result.length; i<j; i++)
			result[i] = children[i].getName();
		
		return result;
	}

}
