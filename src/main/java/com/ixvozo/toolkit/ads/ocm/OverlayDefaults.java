/*
 * Declares the public class OverlayDefaults, which has no fields or methods.
 */
package com.ixvozo.toolkit.ads.ocm;

public class OverlayDefaults {
}
