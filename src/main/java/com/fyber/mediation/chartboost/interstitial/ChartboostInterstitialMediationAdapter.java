/*
 * Bridges Chartboost interstitials at one fixed location into the InterstitialMediationAdapter
 * base class. Fetching and showing go through Chartboost's static API, while the fyber* notifiers,
 * called from the parent adapter's Chartboost delegate callbacks, pass cache, load-failure,
 * display, click and close events on to the base class's reporting methods.
 */
package com.fyber.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;
import com.fyber.utils.FyberLogger;

public class ChartboostInterstitialMediationAdapter extends InterstitialMediationAdapter<ChartboostMediationAdapter> implements IFyberChartboostInterstitial {

	private final static String TAG = ChartboostInterstitialMediationAdapter.class.getSimpleName();

	public ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void checkForAds(Context context) {
		checkForInterstitial();
	}

	@Override
	protected void show(Activity activity) {
		// Shows only when Chartboost reports a cached ad at the default location; otherwise the
		// base class gets an error rather than nothing happening.
		if (Chartboost.hasInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT)) {
			Chartboost.showInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
		} else {
			FyberLogger.w(TAG, "Chartboost.hasInterstitial(" + ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT + ") returned `false`;");
			interstitialError("Ad has not been cached yet.");
		}
	}

	public void checkForInterstitial() {
		// No result is returned here; the parent's delegate later reports it through
		// fyberSetAdAvailable, fyberSetAdUnavailable or fyberSetAdError.
		Chartboost.cacheInterstitial(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
	}

	/*
	 *  Notifiers
	 */
	@Override
	public void fyberSetAdAvailable() {
		setAdAvailable();
	}

	@Override
	public void fyberSetAdUnavailable() {
		setAdNotAvailable();
	}

	@Override
	public void fyberSetAdError(String msg) {
		setAdError(msg);
	}

	@Override
	public void fyberInterstitialShown() {
		interstitialShown();
	}

	@Override
	public void fyberInterstitialClicked() {
		interstitialClicked();
	}

	@Override
	public void fyberInterstitialClosed() {
		interstitialClosed();
	}

	@Override
	public void fyberInterstitialError(String msg) {
		interstitialError(msg);
	}
}
