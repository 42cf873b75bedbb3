package sunny_day.sunny_math_lite;

import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A button of the game screens that can be hidden: it acts on the first press, and takes no touch
 * while hidden.
 */
public abstract class ButtonSprite extends Sprite {
	public ButtonSprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
	
	protected abstract void onPush();
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (!isVisible()) {
			return false;
		}
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
			onPush();
		}
		return true;
	}
}
