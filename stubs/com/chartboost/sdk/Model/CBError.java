package com.chartboost.sdk.Model;

/**
 * Stand-in for the ad network SDK's errors.
 */
public class CBError {
	/**
	 * Two values only; the SDK's enum has many more.
	 */
	public enum CBImpressionError {
		NO_AD_FOUND, INTERNET_UNAVAILABLE
	}

	public enum CBClickError {
	}
}
