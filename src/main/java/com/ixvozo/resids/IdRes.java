/*
 * Integer ids of id-type resources; declaration order here does not follow numeric order.
 */
package com.ixvozo.resids;

public final class IdRes {
  
  public static final int none = 0x7f0e0012;
  public static final int adjust_width = 0x7f0e0014;
  public static final int adjust_height = 0x7f0e0013;

  public static final int overlay_main_layout = 0x7f0e007d;
  public static final int overlay_web_view = 0x7f0e007e;
	}
