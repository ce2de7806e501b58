/*
 * Stand-in for the Amazon Mobile Ads properties type named by AdListener.onAdLoaded.
 */
package com.amazon.device.ads;

public class AdProperties {
}
