package com.fyber.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.fyber.Fyber;
import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.fyber.mediation.chartboost.rv.ChartboostVideoMediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * Metadata Fyber reads to identify this adapter; the name and version come from the constants
 * below, so changing either constant changes the registration.
 */
@AdapterDefinition(
		apiVersion = 5,
		name = ChartboostMediationAdapter.ADAPTER_NAME,
		version = ChartboostMediationAdapter.ADAPTER_VERSION,
		sdkFeatures = { "banners", "blended" }
)
public class ChartboostMediationAdapter extends MediationAdapter {
	public static final String TAG = ChartboostMediationAdapter.class.getSimpleName();
	public static final String ADAPTER_NAME = "Chartboost";
	public static final String ADAPTER_VERSION = "6.4.1-r3";

	// Required settings
	public static final String APP_ID_KEY = "AppId";
	public static final String APP_SIGNATURE_KEY = "AppSignature";

	public static final String LOG_LEVEL_KEY = "LogLevel";
	public static final String AUTOCACHE_ENABLED_KEY = "AutocacheEnabled";

	// Default locations
	public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";
	public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";

	public static final String RV_CACHE_KEY = "CacheRewardedVideo";
	public static final String INT_CACHE_KEY = "CacheInterstitials";

	private boolean mCacheInterstitials;
	private boolean mCacheRewardedVideo;

	private ChartboostVideoMediationAdapter mVideoMediationAdapter;
	private ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public boolean startAdapter(final Activity activity, final Map<String, Object> configs) {
		FyberLogger.i(TAG, "Starting Chartboost adapter.");
		// Validating required settings to start this adapter
		final String appId = (String) getConfiguration(configs, APP_ID_KEY, String.class);
		final String appSignature = (String) getConfiguration(configs, APP_SIGNATURE_KEY, String.class);
		if (StringUtils.nullOrEmpty(appId)) {
			FyberLogger.w(TAG, "Chartboost App ID is missing. Adapter won't start.");
			return false;
		}

		if (StringUtils.nullOrEmpty(appSignature)) {
			FyberLogger.w(TAG, "Chartboost App Signature is missing. Adapter won't start.");
			return false;
		}

		// Both caching flags default to true when their keys are absent from the configuration.
		mCacheRewardedVideo = (Boolean) getConfiguration(configs, RV_CACHE_KEY, true, Boolean.class);
		mCacheInterstitials = (Boolean) getConfiguration(configs, INT_CACHE_KEY, true, Boolean.class);

		// All Chartboost setup runs later on the main looper, and startAdapter returns true first.
		// Until this runnable has run, both sub-adapter getters return null.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Chartboost.startWithAppId(activity, appId, appSignature);
				Chartboost.onCreate(activity);
				// A single auto-cache switch serves both ad types, so it is on if either flag is
				// true.
				Chartboost.setAutoCacheAds(mCacheInterstitials || mCacheRewardedVideo);
				// The sub-adapters are created before the delegate is registered because the
				// delegate callbacks dereference them without null checks.
				mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter.this);
				mVideoMediationAdapter = new ChartboostVideoMediationAdapter(ChartboostMediationAdapter.this);
				Chartboost.setDelegate(new FyberChartboostDelegate());
				// The lifecycle calls are replayed in order (create, start, resume) against the
				// activity passed to startAdapter.
				Chartboost.onStart(activity);
				Chartboost.onResume(activity);
				Chartboost.setMediation(Chartboost.CBMediation.CBMediationFyber, Fyber.RELEASE_VERSION_STRING);

				// The value must match a CBLogging.Level constant name exactly, including case. A
				// null value throws NullPointerException and an unmatched one throws
				// IllegalArgumentException; both fall back to ALL.
				String logLevel = (String) getConfiguration(configs, LOG_LEVEL_KEY, String.class);
				CBLogging.Level lvl = null;
				try {
					lvl = CBLogging.Level.valueOf(logLevel);
				} catch (IllegalArgumentException | NullPointerException ex) {
					FyberLogger.i(TAG, "No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
					lvl = CBLogging.Level.ALL;
				}
				Chartboost.setLoggingLevel(lvl);
				// The user id is read when this runnable executes, not when startAdapter is
				// called.
				Chartboost.setCustomId(getUserId());
			}
		});

		return true;
	}

	@Override
	protected Set<?> getListeners() {
		// No listeners are exposed; this always returns null.
		return null;
	}

	@Override
	public String getName() {
		return ADAPTER_NAME;
	}

	@Override
	public String getVersion() {
		return ADAPTER_VERSION;
	}

	@Override
	public ChartboostVideoMediationAdapter getVideoMediationAdapter() {
		return mVideoMediationAdapter;
	}

	@Override
	public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter() {
		return mInterstitialMediationAdapter;
	}

	@Override
	public BannerMediationAdapter<ChartboostMediationAdapter> getBannerMediationAdapter() {
		// Always null, so no banner adapter is supplied from here.
		return null;
	}


	public boolean shouldCacheInterstitials() {
		return mCacheInterstitials;
	}

	public boolean shouldCacheRewardedVideo() {
		return mCacheRewardedVideo;
	}

	// This is a non-static inner class because it reads the outer adapter's fields, handler and
	// caching flags.
	public class FyberChartboostDelegate extends ChartboostDelegate {
		private final String TAG = "FyberChartboostDelegate";

		@Override
		public void didInitialize() {
			// Precache requests are posted with a delay after initialization.
			final int DELAY = 1500;
			logMessage("CB did initialize, delaying call for ads for " + DELAY + " ms...");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The null checks guard against the sub-adapters not having been created yet;
					// each ad type is precached only if its flag is set.
					if (mVideoMediationAdapter != null && shouldCacheRewardedVideo()) {
						logMessage("Precaching rewarded video...");
						mVideoMediationAdapter.checkForVideo();
					}
					if (mInterstitialMediationAdapter != null && shouldCacheInterstitials()) {
						logMessage("Precaching interstitial ad...");
						mInterstitialMediationAdapter.checkForInterstitial();
					}
				}
			}, DELAY);
		}

		/*
		 * Interstitial Callbacks
		 */

		@Override
		public boolean shouldRequestInterstitial(String location) {
			boolean shouldRequest = super.shouldRequestInterstitial(location);
			logMessage("Should we request for an interstitial? " + shouldRequest);

			return shouldRequest;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			boolean shouldDisplay = super.shouldRequestInterstitial(location);
			logMessage("Should we display an interstitial? " + shouldDisplay);

			return shouldDisplay;
		}

		/**
		 * Called after an interstitial has been loaded from the Chartboost API servers and cached locally.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
			logMessage("Interstitial has been cached.");

			// Updates adapter
			mInterstitialMediationAdapter.fyberSetAdAvailable();
		}

		/**
		 * Called after an interstitial has attempted to load from the Chartboost API servers but failed.
		 *
		 * @param location The location for the Chartboost impression type.
		 * @param error    The reason for the error.
		 */
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			logMessage("Interstitial load failed.");
			super.didFailToLoadInterstitial(location, error);

			// A NO_AD_FOUND error is reported as no fill (unavailable). Any other error is
			// reported as an ad error carrying error.toString().
			if (error.equals(CBError.CBImpressionError.NO_AD_FOUND)) {
				FyberLogger.w(TAG, "Location: " + location);
				FyberLogger.w(TAG, "Error: " + error);
				mInterstitialMediationAdapter.fyberSetAdUnavailable();
			} else {
				FyberLogger.e(TAG, "Location: " + location);
				FyberLogger.e(TAG, "Error: " + error);
				mInterstitialMediationAdapter.fyberSetAdError(error.toString());
			}
		}

		/**
		 * Called after an interstitial has been dismissed.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didDismissInterstitial(String location) {
			logMessage("Interstitial has been dismissed.");
			super.didDismissInterstitial(location);
		}

		/**
		 * Called after an interstitial has been closed.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didCloseInterstitial(String location) {
			logMessage("Interstitial has been closed.");
			super.didCloseInterstitial(location);

			mInterstitialMediationAdapter.fyberInterstitialClosed();
		}

		/**
		 * Called after an interstitial has been clicked.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didClickInterstitial(String location) {
			logMessage("Interstitial has been clicked.");
			super.didClickInterstitial(location);
			mInterstitialMediationAdapter.fyberInterstitialClicked();
		}

		/**
		 * Called after an interstitial has been displayed on the screen.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didDisplayInterstitial(String location) {
			logMessage("Interstitial has been displayed.");
			super.didDisplayInterstitial(location);
			mInterstitialMediationAdapter.fyberInterstitialShown();
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			logMessage("Click failed to be recorded.");
			FyberLogger.e(TAG, "URI: " + uri);
			FyberLogger.e(TAG, "Error: " + error);
			super.didFailToRecordClick(uri, error);
		}


		/*
		 * RV Callbacks
		 */
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			boolean shouldDisplay = super.shouldRequestInterstitial(location);
			logMessage("Should we display RV? " + shouldDisplay);

			return shouldDisplay;
		}

		/**
		 * Called after a video has been loaded from the Chartboost API servers and cached locally.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didCacheRewardedVideo(String location) {
			logMessage("RV has been cached");
			super.didCacheRewardedVideo(location);
		}

		/**
		 * Called after a video has attempted to load from the Chartboost API servers but failed.
		 *
		 * @param location The location for the Chartboost impression type.
		 * @param error    The reason for the error.
		 */
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			logMessage("RV failed to be loaded.");
			FyberLogger.e(TAG, "Location: " + location);
			FyberLogger.e(TAG, "Error: " + error);
			// The Fyber error is raised before the base class is notified.
			mVideoMediationAdapter.fyberNotifyVideoError();
			super.didFailToLoadRewardedVideo(location, error);
		}

		/**
		 * Called after a rewarded video has been dismissed.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didDismissRewardedVideo(String location) {
			logMessage("RV has been dismissed - let's DO NOT notify as closed");
			// Closing is reported from didCloseRewardedVideo instead.
			super.didDismissRewardedVideo(location);
		}

		/**
		 * Called after a rewarded video has been closed.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didCloseRewardedVideo(String location) {
			logMessage("RV has been closed");
			// Engagement close is reported here only, never from didDismissRewardedVideo.
			mVideoMediationAdapter.fyberNotifyCloseEngagement();

			super.didCloseRewardedVideo(location);
		}

		/**
		 * Called after a rewarded video has been clicked.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didClickRewardedVideo(String location) {
			logMessage("RV has been clicked");
			super.didClickRewardedVideo(location);
		}

		/**
		 * Called after a rewarded video has been viewed completely and user
		 * is eligible for reward.
		 *
		 * @param location The location for the Chartboost impression type.
		 * @param reward   The reward.
		 */
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			logMessage("RV has been completed");
			super.didCompleteRewardedVideo(location, reward);
			// Completion marks the video as played; the reward amount is not forwarded.
			mVideoMediationAdapter.fyberSetVideoPlayed();
		}

		/**
		 * Called after a rewarded video has been displayed on the screen.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void didDisplayRewardedVideo(String location) {
			logMessage("RV has just been shown");
			super.didDisplayRewardedVideo(location);
			mVideoMediationAdapter.fyberNotifyVideoStarted();
		}

		/**
		 * Called when a video is about to display.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
		@Override
		public void willDisplayVideo(String location) {
			logMessage("RV is about to be displayed");
			super.willDisplayVideo(location);
		}


		/**
		 * Every delegate message is logged at warning level.
		 */
		private void logMessage(String msg) {
			FyberLogger.w(TAG, msg);
		}
	}
}
