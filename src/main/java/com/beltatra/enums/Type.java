/*
 * Declares three constants, CORNER, EDGE and FULL, with no fields or methods.
 */
package com.beltatra.enums;

public enum Type {
	CORNER, EDGE, FULL
}
