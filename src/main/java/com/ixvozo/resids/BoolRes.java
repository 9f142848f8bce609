/*
 * Holds the integer id of one boolean resource for runtime lookup.
 */
package com.ixvozo.resids;

public final class BoolRes {
  
  public static final int largerThan600 = 0x7f080003;
	}
