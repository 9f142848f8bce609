/*
 * Declares no methods, so it serves only as a type.
 */
package com.cydenex.tablet.ui;

public interface RemoveListener {

}
