/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.entity;

/** Something placed in a layer: a position, the position it was made at, and visibility. */
public abstract class Entity {
	private final float mBaseX;
	private final float mBaseY;
	private float mX;
	private float mY;
	private boolean mVisible = true;

	public Entity(final float pX, final float pY) {
		this.mBaseX = this.mX = pX;
		this.mBaseY = this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getBaseX() {
		return this.mBaseX;
	}

	public float getBaseY() {
		return this.mBaseY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public abstract float getWidth();
	public abstract float getHeight();
}
