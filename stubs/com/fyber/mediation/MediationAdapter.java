/*
 * Notifications sent before setHost reach a no-op sink and are dropped; getConfiguration also
 * gives the default when the map itself is null.
 */
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Stand-in for the mediation SDK's base class of adapters: settings, the user id and the host's
 * notification sink.
 */
public abstract class MediationAdapter {
	private String mUserId;
	private Consumer<String> mHost = notification -> { };

	public abstract boolean startAdapter(Activity activity, Map<String, Object> configs);

	protected abstract Set<?> getListeners();

	public abstract String getName();

	public abstract String getVersion();

	public abstract RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter();

	public abstract InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter();

	public abstract BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter();

	// The key's value when it is of the asked type, else the default
	protected static Object getConfiguration(Map<String, Object> configs, String key, Object defaultValue, Class<?> type) {
		Object value = configs == null ? null : configs.get(key);
		return type.isInstance(value) ? value : defaultValue;
	}

	protected static Object getConfiguration(Map<String, Object> configs, String key, Class<?> type) {
		return getConfiguration(configs, key, null, type);
	}

	protected String getUserId() {
		return mUserId;
	}

	/*
	 * Host side
	 */
	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setHost(Consumer<String> host) {
		mHost = host;
	}

	public void notifyHost(String notification) {
		mHost.accept(notification);
	}
}
