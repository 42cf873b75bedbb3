/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** A rectangle of a texture holding one asset image, which keeps the asset's name. */
public class TextureRegion {
	private final Texture mTexture;
	private final String mAssetName;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final Texture pTexture, final String pAssetName, final int pX, final int pY, final int pWidth, final int pHeight) {
		pTexture.checkRegion(pAssetName, pX, pY, pWidth, pHeight);
		this.mTexture = pTexture;
		this.mAssetName = pAssetName;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public String getAssetName() {
		return this.mAssetName;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
