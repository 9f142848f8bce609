/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvozo.resids;

public final class ResourceIndex {
	}
