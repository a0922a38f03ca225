package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad network's SDK: keeps what the adapter sets, and serves ads from an in-memory
 * inventory per location that the host side stocks. The ad on screen stays until the host side,
 * acting as the user, clicks or closes it.
 */
public class Chartboost {
	public enum CBMediation {
		CBMediationFyber
	}

	// What the adapter set, read by the host side
	public static String sAppId;
	public static String sAppSignature;
	public static boolean sAutoCache;
	public static CBMediation sMediation;
	public static String sMediationVersion;
	public static CBLogging.Level sLoggingLevel;
	public static String sCustomId;
	public static ChartboostDelegate sDelegate;
	public static final List<String> sLifecycle = new ArrayList<>();

	// Per location: null for an ad, else the error the network answers there
	private static final Map<String, CBError.CBImpressionError> sInventory = new HashMap<>();
	private static final Set<String> sCachedInterstitials = new HashSet<>();
	private static final Set<String> sCachedVideos = new HashSet<>();
	private static String sShownLocation;
	private static boolean sShownIsVideo;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sAppId = appId;
		sAppSignature = appSignature;
		new Handler(Looper.getMainLooper()).post(() -> sDelegate.didInitialize());
	}

	public static void onCreate(Activity activity) {
		sLifecycle.add("create");
	}

	public static void onStart(Activity activity) {
		sLifecycle.add("start");
	}

	public static void onResume(Activity activity) {
		sLifecycle.add("resume");
	}

	public static void setAutoCacheAds(boolean autoCache) {
		sAutoCache = autoCache;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void setMediation(CBMediation mediation, String version) {
		sMediation = mediation;
		sMediationVersion = version;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		sLoggingLevel = level;
	}

	public static void setCustomId(String customId) {
		sCustomId = customId;
	}

	/**
	 * The delegate hears the result before this returns, unlike the real SDK, which loads over the
	 * network and calls back later; the same holds for cacheRewardedVideo.
	 */
	public static void cacheInterstitial(String location) {
		CBError.CBImpressionError error = load(location, sCachedInterstitials);
		if (error == null) {
			sDelegate.didCacheInterstitial(location);
		} else {
			sDelegate.didFailToLoadInterstitial(location, error);
		}
	}

	public static void cacheRewardedVideo(String location) {
		CBError.CBImpressionError error = load(location, sCachedVideos);
		if (error == null) {
			sDelegate.didCacheRewardedVideo(location);
		} else {
			sDelegate.didFailToLoadRewardedVideo(location, error);
		}
	}

	public static boolean hasInterstitial(String location) {
		return sCachedInterstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return sCachedVideos.contains(location);
	}

	public static void showInterstitial(String location) {
		if (hasInterstitial(location) && sDelegate.shouldDisplayInterstitial(location)) {
			sCachedInterstitials.remove(location);
			sShownLocation = location;
			sShownIsVideo = false;
			sDelegate.didDisplayInterstitial(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (hasRewardedVideo(location) && sDelegate.shouldDisplayRewardedVideo(location)) {
			sCachedVideos.remove(location);
			sShownLocation = location;
			sShownIsVideo = true;
			sDelegate.willDisplayVideo(location);
			sDelegate.didDisplayRewardedVideo(location);
		}
	}

	// Loads from the inventory into the cache; the error when the network answers one
	private static CBError.CBImpressionError load(String location, Set<String> cache) {
		if (!sInventory.containsKey(location)) {
			return CBError.CBImpressionError.NO_AD_FOUND;
		}
		CBError.CBImpressionError error = sInventory.get(location);
		if (error == null) {
			cache.add(location);
		}
		return error;
	}

	/*
	 * Host side
	 */
	public static void stockAd(String location) {
		sInventory.put(location, null);
	}

	public static void stockError(String location, CBError.CBImpressionError error) {
		sInventory.put(location, error);
	}

	// The user clicks the ad on screen
	public static void click() {
		if (sShownIsVideo) {
			sDelegate.didClickRewardedVideo(sShownLocation);
		} else {
			sDelegate.didClickInterstitial(sShownLocation);
		}
	}

	// The user closes the ad on screen; a rewarded video is completed first
	public static void close() {
		String location = sShownLocation;
		sShownLocation = null;
		if (sShownIsVideo) {
			sDelegate.didCompleteRewardedVideo(location, 1);
			sDelegate.didDismissRewardedVideo(location);
			sDelegate.didCloseRewardedVideo(location);
		} else {
			sDelegate.didDismissInterstitial(location);
			sDelegate.didCloseInterstitial(location);
		}
	}

	// Clears what the adapter set, the inventory, the cache and the screen between runs of the host side
	public static void reset() {
		sAppId = sAppSignature = sMediationVersion = sCustomId = null;
		sAutoCache = false;
		sMediation = null;
		sLoggingLevel = null;
		sDelegate = null;
		sInventory.clear();
		sCachedInterstitials.clear();
		sCachedVideos.clear();
		sLifecycle.clear();
		sShownLocation = null;
	}
}
