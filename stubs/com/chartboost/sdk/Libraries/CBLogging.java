package com.chartboost.sdk.Libraries;

/**
 * Stand-in for the ad network SDK's logging settings: its levels.
 */
public class CBLogging {
	public enum Level {
		NONE, ALL
	}
}
