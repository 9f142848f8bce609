/*
 * Hit kinds that dispatchHit uses to choose each queued hit's send path.
 */
package com.ixvozo.toolkit.analytics;

enum HitType {
	ANALYTICS_PAGE_VIEW,
	ANALYTICS_REFERRER,
	ANALYTICS_EVENT,
	ANALYTICS_USER_TIMINGS,
	ANALYTICS_GENERIC_HITBUILDER;
}
