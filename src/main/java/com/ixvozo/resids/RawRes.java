/*
 * Ids of raw files bundled as resources; AdditionalProperties opens additional and parses it as a
 * properties file.
 */
package com.ixvozo.resids;

public final class RawRes {
  
  public static final int additional = 0x7f060000;
  public static final int conf = 0x7f060001;
  public static final int gtm_analytics = 0x7f060002;
  public static final int lickey_bta = 0x7f060003;
  public static final int lickey_dev = 0x7f060004;
  public static final int lickey_prod = 0x7f060005;
  public static final int lickey_staging = 0x7f060006;
  public static final int lickey_testing = 0x7f060007;
	}
