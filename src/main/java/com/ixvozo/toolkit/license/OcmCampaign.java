package com.ixvozo.toolkit.license;

import java.io.Serializable;

/**
 * An overlay campaign: the page to show and the counters it reports with.
 */
public class OcmCampaign implements Serializable {
	/**
	 * Serializable, so every field type added here must also be serializable.
	 */
	public int id;
	public boolean isDdeEvent;
	public Integer ecyc_cc;
	public Integer ecyc_aa;
	public String overlay_uri;
}
