/*
 * Routes a message bundle to the feature registered under an id, via the registry given at
 * construction.
 */
package com.ixvozo.toolkit;

import android.os.Bundle;

import com.ixvozo.toolkit.logging.Logger;

/**
 * dispatches messages to features looked up through a {@link ModuleRegistry}
 */
public class FeatureDispatcher implements MessageDispatcher {

	protected ModuleRegistry featureGetter;
	
	public FeatureDispatcher(ModuleRegistry registry){
		featureGetter = registry;
	}
	
	@Override
	public void dispatchToFeature(int id, Bundle msg){
		
		if(featureGetter!=null){
			
			Feature f = featureGetter.getFeature(id);
			// An id with no registered feature drops the message silently; only a null registry is
			// logged.
			if(f != null)
				f.handleRequest(msg);
			}
		else
			Logger.error("mFeatureGetter is null! did you initialize this object with the right argument ?");	
	}
}
