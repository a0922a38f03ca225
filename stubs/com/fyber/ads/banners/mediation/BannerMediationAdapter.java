package com.fyber.ads.banners.mediation;

import com.fyber.mediation.MediationAdapter;

/**
 * Stand-in for the mediation SDK's base class of banner adapters: a type only.
 */
public abstract class BannerMediationAdapter<V extends MediationAdapter> {
}
