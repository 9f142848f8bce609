/*
 * Holds the resource id of the single overlay layout.
 */
package com.ixvozo.resids;

public final class LayoutRes {
  
  public static final int overlay_layout = 0x7f030022;
	}
