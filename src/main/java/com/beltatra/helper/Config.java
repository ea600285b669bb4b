package com.beltatra.helper;

/**
 * Build-wide settings.
 */
public class Config {

	/**
	 * Added to the remote thumbnail names: empty on phones, "-tab" on tablets.
	 */
	public static String SUFFIX = "";
}
