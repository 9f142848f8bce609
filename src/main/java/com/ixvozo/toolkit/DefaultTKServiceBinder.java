/*
 * Binder that forwards feature lookups to the service and configuration reads to a ConfigSource,
 * both fixed at construction.
 */
package com.ixvozo.toolkit;

import android.content.SharedPreferences;
import android.os.Binder;

import com.ixvozo.toolkit.config.ConfigSource;

import java.util.Map;

/** 
 * Default binder of the toolkit service.
 */
public class DefaultTKServiceBinder extends Binder implements TKServiceBinder{
	private ITKSvc tkService;
	private ConfigSource tkServiceData;

	public DefaultTKServiceBinder(ITKSvc service, ConfigSource serviceData) {
		tkService = service;
		tkServiceData = serviceData;
		
		// Both arguments are required; a null for either makes construction throw, so a binder is
		// never left half set up.
		if(tkServiceData == null || tkService == null)
			throw new IllegalArgumentException("DefaultTKServiceBinder bad init params. svc="+tkService+" cg="+tkServiceData);
	}
	
	/**
	 * implemented by ModuleRegistry 
	 */
	@Override
	public Feature getFeature(int id){
		
		return (tkService!=null) ? tkService.getFeature(id) : null;
	}

	@Override
	public boolean getBoolean(int pid, String key, boolean defvalue) {
		// Config reads pass straight through to the source given at construction, keyed by pid.
		return tkServiceData.getBoolean(pid, key, defvalue);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Map getValues(int pid, SharedPreferences defaultValues) {
		return tkServiceData.getValues(pid,defaultValues);
	}
}
