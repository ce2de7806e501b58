/*
 * Stand-in for the Amazon Mobile Ads error type named by AdListener.onAdFailedToLoad.
 */
package com.amazon.device.ads;

public class AdError {
}
