package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;

/**
 * Stand-in for the mediation SDK's base class of interstitial adapters: the host's two calls, and
 * notifiers that hand each notification on to the host.
 */
public abstract class InterstitialMediationAdapter<V extends MediationAdapter> {
	private final V mAdapter;

	public InterstitialMediationAdapter(V adapter) {
		mAdapter = adapter;
	}

	protected abstract void checkForAds(Context context);

	protected abstract void show(Activity activity);

	/*
	 * Host side
	 */
	public void requestAd(Context context) {
		checkForAds(context);
	}

	public void showAd(Activity activity) {
		show(activity);
	}

	/*
	 * Notifiers
	 */
	protected void setAdAvailable() {
		mAdapter.notifyHost("interstitial available");
	}

	protected void setAdNotAvailable() {
		mAdapter.notifyHost("interstitial not available");
	}

	protected void setAdError(String msg) {
		mAdapter.notifyHost("interstitial ad error: " + msg);
	}

	protected void interstitialShown() {
		mAdapter.notifyHost("interstitial shown");
	}

	protected void interstitialClicked() {
		mAdapter.notifyHost("interstitial clicked");
	}

	protected void interstitialClosed() {
		mAdapter.notifyHost("interstitial closed");
	}

	protected void interstitialError(String msg) {
		mAdapter.notifyHost("interstitial error: " + msg);
	}
}
