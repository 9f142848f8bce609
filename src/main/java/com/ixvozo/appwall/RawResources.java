package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's raw resources.
 */
public class RawResources {
	/**
	 * A raw resource id, the kind AppWallViewUtils.getTypeface copies out to a font file.
	 */
	public static final int roboto_light = R.raw.roboto_light;
}
