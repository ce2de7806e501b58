/*
 * Stand-in for the Amazon Mobile Ads registration: it registers with no ad service.
 */
package com.amazon.device.ads;

public final class AdRegistration {
	private AdRegistration() {
	}

	public static void enableLogging(final boolean enable) {
	}

	public static void enableTesting(final boolean enable) {
	}

	public static void setAppKey(final String appKey) {
	}
}
