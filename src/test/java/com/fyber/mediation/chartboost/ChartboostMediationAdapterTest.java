/*
 * Tests ChartboostMediationAdapter against the Chartboost class under stubs, whose cache loads
 * answer the delegate at once. Each test starts from newAdapter, which resets Chartboost's static
 * state, stocks one ad at each default location and routes host notifications into mHost. The
 * assertions therefore compare the exact ordered list of notification strings. Work the adapter
 * posts to the main looper runs only when a test advances the paused looper with idleFor. That is
 * how the zero-delay setup and the 1500 ms precache are told apart. start() turns precaching off,
 * so nothing is cached until a test asks for an ad.
 */
package com.fyber.mediation.chartboost;

import static com.fyber.mediation.chartboost.ChartboostMediationAdapter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.fyber.Fyber;
import com.fyber.mediation.annotations.AdapterDefinition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartboostMediationAdapterTest {
	/**
	 * Shared across newAdapter calls within one test, which is why newAdapter clears it.
	 */
	private final List<String> mHost = new ArrayList<>();
	private Activity mActivity;
	private ChartboostMediationAdapter mAdapter;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		newAdapter();
	}

	// A fresh adapter, and an ad SDK stocked with an ad at each default location
	private void newAdapter() {
		// Chartboost keeps everything in static fields; without this reset a previous test's
		// delegate, cache, inventory and lifecycle would carry into the next.
		Chartboost.reset();
		Chartboost.stockAd(LOCATION_INTERSTITIAL_DEFAULT);
		Chartboost.stockAd(LOCATION_REWARDED_VIDEO_DEFAULT);
		mAdapter = new ChartboostMediationAdapter();
		mAdapter.setHost(mHost::add);
		mAdapter.setUserId("user-1");
		mHost.clear();
	}

	// Valid id and signature, then the given key/value pairs
	private static Map<String, Object> configs(Object... pairs) {
		Map<String, Object> configs = new HashMap<>();
		configs.put(APP_ID_KEY, "app-1");
		configs.put(APP_SIGNATURE_KEY, "signature-1");
		// Pairs come as key, value in turn with an even count, or pairs[i + 1] runs past the end;
		// a pair whose value is null or empty overrides the valid id or signature put above.
		for (int i = 0; i < pairs.length; i += 2) {
			configs.put((String) pairs[i], pairs[i + 1]);
		}
		return configs;
	}

	private static void idleFor(long millis) {
		// Robolectric keeps the main looper paused, so posted and delayed tasks run only when its
		// clock is advanced here; idleFor(0) runs just what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Starts without precaching, as the host asks before the precache delay
	private void start() {
		// With both cache flags false auto-cache is also off and no precache is scheduled, so
		// hasInterstitial and hasRewardedVideo stay false until a request is made.
		assertTrue(mAdapter.startAdapter(mActivity, configs(RV_CACHE_KEY, false, INT_CACHE_KEY, false)));
		idleFor(0);
	}

	@Test
	public void registersWithItsDefinition() {
		AdapterDefinition definition = ChartboostMediationAdapter.class.getAnnotation(AdapterDefinition.class);
		assertEquals(5, definition.apiVersion());
		assertEquals("Chartboost", definition.name());
		assertEquals("6.4.1-r3", definition.version());
		assertArrayEquals(new String[] { "banners", "blended" }, definition.sdkFeatures());
		assertEquals("Chartboost", mAdapter.getName());
		assertEquals("6.4.1-r3", mAdapter.getVersion());
		assertNull(mAdapter.getBannerMediationAdapter());
		assertNull(mAdapter.getListeners());
	}

	@Test
	public void startSetsUpTheAdSdkOnTheMainLooper() {
		assertTrue(mAdapter.startAdapter(mActivity, configs()));
		// Nothing reaches Chartboost synchronously: the app id stays null until the looper runs
		// the posted setup.
		assertNull(Chartboost.sAppId);

		idleFor(0);
		assertEquals("app-1", Chartboost.sAppId);
		assertEquals("signature-1", Chartboost.sAppSignature);
		assertEquals(Arrays.asList("create", "start", "resume"), Chartboost.sLifecycle);
		assertTrue(Chartboost.sAutoCache);
		assertNotNull(mAdapter.getInterstitialMediationAdapter());
		assertNotNull(mAdapter.getVideoMediationAdapter());
		assertTrue(Chartboost.sDelegate instanceof ChartboostMediationAdapter.FyberChartboostDelegate);
		assertEquals(Chartboost.CBMediation.CBMediationFyber, Chartboost.sMediation);
		assertEquals(Fyber.RELEASE_VERSION_STRING, Chartboost.sMediationVersion);
		assertEquals(CBLogging.Level.ALL, Chartboost.sLoggingLevel);
		assertEquals("user-1", Chartboost.sCustomId);
	}

	@Test
	public void missingOrEmptyIdOrSignatureStartsNothing() {
		for (String key : new String[] { APP_ID_KEY, APP_SIGNATURE_KEY }) {
			for (String value : new String[] { null, "" }) {
				newAdapter();
				ShadowLog.clear();
				assertFalse(mAdapter.startAdapter(mActivity, configs(key, value)));
				// Idling past the 1500 ms precache delay shows that a refused start leaves nothing
				// deferred that would still touch Chartboost.
				idleFor(2000);
				// The second entry logged under TAG is read, so the adapter is expected to log one
				// line before this warning.
				assertEquals(android.util.Log.WARN, ShadowLog.getLogsForTag(TAG).get(1).type);
				assertTrue(Chartboost.sLifecycle.isEmpty());
				assertNull(mAdapter.getInterstitialMediationAdapter());
			}
		}
	}

	@Test
	public void logLevelIsTheExactlyNamedLevelElseAll() {
		assertTrue(mAdapter.startAdapter(mActivity, configs(LOG_LEVEL_KEY, "NONE")));
		idleFor(0);
		assertEquals(CBLogging.Level.NONE, Chartboost.sLoggingLevel);

		newAdapter();
		// The level name is matched case-sensitively: "NONE" picks NONE, but "none" falls back to
		// ALL.
		assertTrue(mAdapter.startAdapter(mActivity, configs(LOG_LEVEL_KEY, "none")));
		idleFor(0);
		assertEquals(CBLogging.Level.ALL, Chartboost.sLoggingLevel);
	}

	@Test
	public void precachesBothAdTypesAfterTheDelay() {
		assertTrue(mAdapter.startAdapter(mActivity, configs()));
		// One millisecond short of the precache delay, nothing is cached yet even though
		// auto-cache is on.
		idleFor(1499);
		assertFalse(Chartboost.hasRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT));
		assertFalse(Chartboost.hasInterstitial(LOCATION_INTERSTITIAL_DEFAULT));

		idleFor(1);
		assertTrue(Chartboost.hasRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT));
		assertTrue(Chartboost.hasInterstitial(LOCATION_INTERSTITIAL_DEFAULT));
		// Only the interstitial precache reaches the host; didCacheRewardedVideo gives the host
		// nothing.
		assertEquals(Arrays.asList("interstitial available"), mHost);
	}

	@Test
	public void cachingFlagsSetAutoCacheAndWhatIsPrecached() {
		// Turning off one flag keeps auto-cache on and skips only that type's precache; auto-cache
		// goes off only when both flags are false.
		assertTrue(mAdapter.startAdapter(mActivity, configs(INT_CACHE_KEY, false)));
		idleFor(1500);
		assertTrue(Chartboost.sAutoCache);
		assertTrue(Chartboost.hasRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT));
		assertFalse(Chartboost.hasInterstitial(LOCATION_INTERSTITIAL_DEFAULT));

		newAdapter();
		assertTrue(mAdapter.startAdapter(mActivity, configs(RV_CACHE_KEY, false)));
		idleFor(1500);
		assertTrue(Chartboost.sAutoCache);
		assertFalse(Chartboost.hasRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT));
		assertTrue(Chartboost.hasInterstitial(LOCATION_INTERSTITIAL_DEFAULT));

		newAdapter();
		start();
		idleFor(1500);
		assertFalse(Chartboost.sAutoCache);
		assertFalse(Chartboost.hasRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT));
		assertFalse(Chartboost.hasInterstitial(LOCATION_INTERSTITIAL_DEFAULT));
	}

	@Test
	public void interstitialIsAvailableWhenCached() {
		start();
		mAdapter.getInterstitialMediationAdapter().requestAd(mActivity);
		assertEquals(Arrays.asList("interstitial available"), mHost);
	}

	@Test
	public void interstitialLoadErrors() {
		// The reset empties the inventory, so the first request finds no ad and Chartboost answers
		// NO_AD_FOUND, which the host sees as "not available". The stocked INTERNET_UNAVAILABLE on
		// the second request comes through as an ad error instead.
		Chartboost.reset();
		start();
		mAdapter.getInterstitialMediationAdapter().requestAd(mActivity);
		Chartboost.stockError(LOCATION_INTERSTITIAL_DEFAULT, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
		mAdapter.getInterstitialMediationAdapter().requestAd(mActivity);
		assertEquals(Arrays.asList("interstitial not available", "interstitial ad error: INTERNET_UNAVAILABLE"), mHost);
	}

	@Test
	public void interstitialShowClickAndClose() {
		start();
		mAdapter.getInterstitialMediationAdapter().requestAd(mActivity);
		mAdapter.getInterstitialMediationAdapter().showAd(mActivity);
		// click and close act as the user on the ad Chartboost last showed.
		Chartboost.click();
		Chartboost.close();
		assertEquals(Arrays.asList("interstitial available", "interstitial shown", "interstitial clicked",
				"interstitial closed"), mHost);
	}

	@Test
	public void interstitialShowWithNothingCached() {
		start();
		mAdapter.getInterstitialMediationAdapter().showAd(mActivity);
		assertEquals(Arrays.asList("interstitial error: Ad has not been cached yet."), mHost);
	}

	@Test
	public void videoIsAvailableOnceCachedForALaterAsk() {
		start();
		mAdapter.getVideoMediationAdapter().requestVideo(mActivity);
		// The first request finds an empty cache, reports not available and starts a cache; that
		// load answers at once, so this second request already sees the video.
		mAdapter.getVideoMediationAdapter().requestVideo(mActivity);
		assertEquals(Arrays.asList("video not available", "video available"), mHost);
	}

	@Test
	public void videoLoadFailureIsAVideoError() {
		Chartboost.stockError(LOCATION_REWARDED_VIDEO_DEFAULT, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
		start();
		mAdapter.getVideoMediationAdapter().requestVideo(mActivity);
		// A failed video load reaches the host as a video error, after the not-available answer to
		// the request.
		assertEquals(Arrays.asList("video not available", "video error"), mHost);
	}

	@Test
	public void videoPlaysToItsCloseEngagement() {
		start();
		// checkForVideo fills the cache with no availability notification, so the list starts at
		// "video started".
		mAdapter.getVideoMediationAdapter().checkForVideo();
		mAdapter.getVideoMediationAdapter().playVideo(mActivity);
		// close completes the video before dismissing and closing it, which yields "video played"
		// and then the close engagement.
		Chartboost.close();
		assertEquals(Arrays.asList("video started", "video played", "video close engagement"), mHost);
	}

	@Test
	public void videoDismissAloneAndPlayWithNothingCached() {
		start();
		// A dismiss with no preceding play reaches the host with nothing.
		Chartboost.sDelegate.didDismissRewardedVideo(LOCATION_REWARDED_VIDEO_DEFAULT);
		assertTrue(mHost.isEmpty());
		mAdapter.getVideoMediationAdapter().playVideo(mActivity);
		assertEquals(Arrays.asList("video error"), mHost);
	}
}
