/*
 * Drives one full pass through the adapter the way the tests do, with each setting read from a
 * system property that falls back to the default shown inline. It starts the adapter and idles
 * 1500 ms to cover both setup and precache. It then requests, shows, clicks and closes an
 * interstitial, and finally requests, plays and closes a video.
 */
package com.fyber.mediation.chartboost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.fyber.mediation.annotations.AdapterDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the host's part for the adapter, with the settings given as system properties,
 * and prints every notification that reaches the host. Run by `mvn -q test -Dtest=ExampleHost`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sends Robolectric's captured android.util.Log output, including the adapter's warnings,
		// to the console.
		ShadowLog.stream = System.out;
		Map<String, Object> configs = new HashMap<>();
		configs.put(ChartboostMediationAdapter.APP_ID_KEY, System.getProperty("AppId", "example-app-id"));
		configs.put(ChartboostMediationAdapter.APP_SIGNATURE_KEY, System.getProperty("AppSignature", "example-app-signature"));
		// Boolean.valueOf gives false for anything but a case-insensitive "true", so a mistyped
		// value turns that precache off.
		configs.put(ChartboostMediationAdapter.INT_CACHE_KEY, Boolean.valueOf(System.getProperty("CacheInterstitials", "true")));
		configs.put(ChartboostMediationAdapter.RV_CACHE_KEY, Boolean.valueOf(System.getProperty("CacheRewardedVideo", "true")));
		// The name is matched case-sensitively; "none" ends up as ALL.
		configs.put(ChartboostMediationAdapter.LOG_LEVEL_KEY, System.getProperty("LogLevel", "ALL"));

		// Chartboost's state is static, so it is cleared and restocked before the adapter is
		// built.
		Chartboost.reset();
		Chartboost.stockAd(ChartboostMediationAdapter.LOCATION_INTERSTITIAL_DEFAULT);
		Chartboost.stockAd(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);

		ChartboostMediationAdapter adapter = new ChartboostMediationAdapter();
		AdapterDefinition definition = ChartboostMediationAdapter.class.getAnnotation(AdapterDefinition.class);
		System.out.println("Registering: apiVersion " + definition.apiVersion() + ", " + definition.name() + " " + definition.version()
				+ ", features " + Arrays.toString(definition.sdkFeatures()) + "; getName " + adapter.getName() + ", getVersion " + adapter.getVersion());
		adapter.setUserId(System.getProperty("UserId", "example-user"));
		adapter.setHost(notification -> System.out.println("Host got: " + notification));

		boolean started = adapter.startAdapter(activity, configs);
		System.out.println("startAdapter: " + started);
		if (!started) {
			System.out.println("The adapter did not start.");
			// A refused start schedules no setup and the adapter getters stay null, so going on
			// would throw NullPointerException below.
			return;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		System.out.println("Ad SDK set: app id " + Chartboost.sAppId + ", auto-cache " + Chartboost.sAutoCache + ", mediation "
				+ Chartboost.sMediation + " " + Chartboost.sMediationVersion + ", logging " + Chartboost.sLoggingLevel + ", custom id " + Chartboost.sCustomId);

		// With precache on, the interstitial is already cached. With it off, this request reports
		// not available, and showAd then gives an interstitial error.
		adapter.getInterstitialMediationAdapter().requestAd(activity);
		adapter.getInterstitialMediationAdapter().showAd(activity);
		Chartboost.click();
		Chartboost.close();

		adapter.getVideoMediationAdapter().requestVideo(activity);
		adapter.getVideoMediationAdapter().playVideo(activity);
		Chartboost.close();
	}
}
