package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's dimen resources.
 */
public class DimenResources {
	/**
	 * Bound to the host app's R, so the resource must exist there or the build fails.
	 */
	public static final int scrollbar_max_horizontal = R.dimen.scrollbar_max_horizontal;
}
