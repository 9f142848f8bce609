/*
 * Ids of integer resources, such as the overlay's height ratios for landscape and portrait.
 */
package com.ixvozo.resids;

public final class IntegerRes {
  
  public static final int overlay_web_view_height_ratio_landscape = 0x7f0a0001;
  public static final int overlay_web_view_height_ratio_portrait = 0x7f0a0002;

  public static final int google_play_services_version = 0x7f0a0003;
}
