package com.fyber.utils;

/**
 * Stand-in for the mediation SDK's string helpers.
 */
public class StringUtils {
	public static boolean nullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
