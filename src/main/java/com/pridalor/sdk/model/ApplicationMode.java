/*
 * Two session modes. The preference table stores the constant's name, such as Production.
 */
package com.pridalor.sdk.model;

public enum ApplicationMode {
	Testing, Production
}
