package com.fyber.ads.videos.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;

/**
 * Stand-in for the mediation SDK's base class of rewarded-video adapters: the host's two calls, and
 * notifiers that hand each notification on to the host.
 */
public abstract class RewardedVideoMediationAdapter<V extends MediationAdapter> {
	private final V mAdapter;

	public RewardedVideoMediationAdapter(V adapter) {
		mAdapter = adapter;
	}

	protected abstract void videosAvailable(Context context);

	protected abstract void startPlayingVideo(Activity activity);

	/*
	 * Host side
	 */
	public void requestVideo(Context context) {
		videosAvailable(context);
	}

	public void playVideo(Activity activity) {
		startPlayingVideo(activity);
	}

	/*
	 * Notifiers
	 */
	protected void setAdAvailable() {
		mAdapter.notifyHost("video available");
	}

	protected void setAdNotAvailable() {
		mAdapter.notifyHost("video not available");
	}

	protected void notifyVideoError() {
		mAdapter.notifyHost("video error");
	}

	protected void notifyVideoStarted() {
		mAdapter.notifyHost("video started");
	}

	protected void setVideoPlayed() {
		mAdapter.notifyHost("video played");
	}

	protected void notifyCloseEngagement() {
		mAdapter.notifyHost("video close engagement");
	}
}
