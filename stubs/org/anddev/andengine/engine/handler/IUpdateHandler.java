/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
	void reset();
}
