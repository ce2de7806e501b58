/*
 * Stand-in for the Smaato ad settings that BannerView.getAdSettings returns; it sends the ids
 * nowhere.
 */
package com.smaato.soma;

public class AdSettings {
	public void setPublisherId(final long publisherId) {
	}

	public void setAdspaceId(final long adspaceId) {
	}
}
