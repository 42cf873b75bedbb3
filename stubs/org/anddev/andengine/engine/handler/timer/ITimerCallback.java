/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
