// Stand-in for AndEngine's RatioResolutionPolicy: with no GL view to size, it only takes its ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	/**
	 * Both ratios are dropped here; AndEngine's policy keeps them to size its view.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
