package com.ixvozo.toolkit;

import android.os.Bundle;

/**
 * hands a message to the feature with the given id
 */
public interface MessageDispatcher {
	/**
	 * id is a feature id as returned by getId, such as 4000 or 7000.
	 */
	void dispatchToFeature(int id, Bundle msg);
}
