/*
 * Names the GM functions; openGMStore acts only on ResourcesStore.
 */
package com.caldavel.gmsupersdk.constant;

/** The GM functions that GMHelper opens. */
public enum FunctionType {
	ResourcesStore
}
