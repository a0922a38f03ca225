/*
 * Answers the host's rewarded-video calls for the default Chartboost rewarded-video location.
 * Availability and play are both decided from Chartboost's cache at the moment of the call. A miss
 * reports not available and starts a cache, whose result arrives later through the delegate, so a
 * later request can succeed. The fyber... methods expose the base class's protected notifiers,
 * which lets outside code report playback events to the host.
 */
package com.fyber.mediation.chartboost.rv;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.chartboost.ChartboostMediationAdapter;
import com.fyber.utils.FyberLogger;

/**
 * Receives rewarded video notifications from the Chartboost delegate and forwards each one to the
 * matching RewardedVideoMediationAdapter method.
 */
public class ChartboostVideoMediationAdapter extends RewardedVideoMediationAdapter<ChartboostMediationAdapter> {

	private final static String TAG = ChartboostVideoMediationAdapter.class.getSimpleName();

	public ChartboostVideoMediationAdapter(ChartboostMediationAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void videosAvailable(Context context) {
		// didCacheRewardedVideo reports nothing, so availability is read here; with none cached a
		// video is requested for a later call.
		if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
			setAdAvailable();
		} else {
			setAdNotAvailable();
			checkForVideo();
		}
	}

	@Override
	protected void startPlayingVideo(Activity activity) {
		if (Chartboost.hasRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT)) {
			Chartboost.showRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
		} else {
			FyberLogger.w(TAG, "Chartboost.hasRewardedVideo(" + ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT + ") returned `false`;");
			// Without this the host would get no answer to a play call when nothing is cached; the
			// host then sees exactly one "video error".
			notifyVideoError();
		}
	}

	public void checkForVideo() {
		// The cache result comes back through didCacheRewardedVideo or didFailToLoadRewardedVideo
		// on the delegate.
		Chartboost.cacheRewardedVideo(ChartboostMediationAdapter.LOCATION_REWARDED_VIDEO_DEFAULT);
	}

	/*
	 *  Notifiers
	 */
	public void fyberNotifyVideoError() {
		// These wrappers are public because the base-class notifiers are protected and live in
		// another package, so a caller outside this class hierarchy can only reach them here.
		notifyVideoError();
	}

	public void fyberNotifyCloseEngagement() {
		notifyCloseEngagement();
	}

	public void fyberSetVideoPlayed() {
		setVideoPlayed();
	}

	public void fyberNotifyVideoStarted() {
		notifyVideoStarted();
	}
}
