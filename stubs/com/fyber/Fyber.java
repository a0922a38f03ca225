package com.fyber;

/**
 * Stand-in for the mediation SDK (the host that loads this adapter): its release version only.
 */
public class Fyber {
	public static final String RELEASE_VERSION_STRING = "1.0.0-standin";
}
