package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's style resources.
 */
public class StyleResources {
	/**
	 * Style ids from com.cydenex.R, one for each of the four theme names.
	 */
	public static final int AppThemeDark = R.style.AppThemeDark;
	public static final int AppThemeHoloDark = R.style.AppThemeHoloDark;
	public static final int AppThemeHoloLight = R.style.AppThemeHoloLight;
	public static final int AppThemeLight = R.style.AppThemeLight;
}
