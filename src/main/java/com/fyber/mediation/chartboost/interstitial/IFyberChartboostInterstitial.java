package com.fyber.mediation.chartboost.interstitial;

/**
 * Notifications forwarded to the Chartboost interstitial adapter.
 */
public interface IFyberChartboostInterstitial {

	/**
	 * Set that ad is available for serving.
	 */
	void fyberSetAdAvailable();

	/**
	 * Set that ad is not available for serving.
	 */
	void fyberSetAdUnavailable();

	/**
	 * Set error on ad serving.
	 *
	 * @param msg the error message giving more details about that error.
	 */
	void fyberSetAdError(String msg);

	/**
	 * Notifies about interstitial having been shown to the user.
	 */
	void fyberInterstitialShown();

	/**
	 * Notifies about interstitial click by the user.
	 */
	void fyberInterstitialClicked();

	/**
	 * Notifies about interstitial being closed by the user.
	 */
	void fyberInterstitialClosed();

	/**
	 * Notifies about error thrown while rendering interstitial.
	 */
	void fyberInterstitialError(String msg);
}
