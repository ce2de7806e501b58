/*
 * Stand-in for the Amazon Mobile Ads targeting options handed to AdLayout.loadAd.
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
