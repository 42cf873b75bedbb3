/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.opengl.texture;

/** An atlas that texture regions are placed in; a region must lie inside it. */
public class Texture {
	private final int mWidth;
	private final int mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions,
			final ITextureStateListener pTextureStateListener) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void checkRegion(final String pName, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException(pName + " passes the edge of its " + this.mWidth + "x" + this.mHeight + " texture");
		}
	}

	/** The stand-in loads nothing to graphics hardware, so there are no events to hear. */
	public interface ITextureStateListener {
		class TextureStateAdapter implements ITextureStateListener {
		}
	}
}
