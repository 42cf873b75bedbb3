/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Holds the width to height ratio that the screen keeps. */
public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

}
