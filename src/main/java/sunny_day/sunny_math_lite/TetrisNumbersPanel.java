package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;

import android.view.MotionEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The keypad below the stack: keys 0 to 9, C that clears, OK, and the number typed so far. OK hands
 * the number to TetrisMainThread.setResult.
 */
public class TetrisNumbersPanel {
	/** Tiles of keys.png: 0 to 9 are the digits. */
	private static final int KEY_CLEAR = 10;
	private static final int KEY_OK = 11;
	/** Two rows of six keys. */
	private static final int[] KEYS = {1, 2, 3, 4, 5, KEY_CLEAR, 6, 7, 8, 9, 0, KEY_OK};
	/** The largest result is 100 (50 + 50 on hard). */
	private static final int MAX_DIGITS = 3;
	
	private TetrisGameActivity m_tetrisActivity = null;
	private TiledTextureRegion mKeysRegion;
	private ChangeableText mTypedText;
	private String mTyped = "";
	
	public void onLoadResources(TetrisGameActivity ctx, Texture mTexture) {
		m_tetrisActivity = ctx;
		mKeysRegion = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "keys.png", 0, 210, 12, 1);
	}
	
	public void onLoadScene(Scene scene) {
		mTypedText = new ChangeableText(200, 452, m_tetrisActivity.getFontsForMatrix().mFontResultNumber, "", MAX_DIGITS);
		scene.getTopLayer().addEntity(mTypedText);
		for (int ii = 0; ii < KEYS.length; ++ii) {
			final int key = KEYS[ii];
			// Each key has its own region, so that its tile is set apart from the others.
			TiledSprite keySprite = new TiledSprite(4 + (ii % 6) * 80, 510 + (ii / 6) * 64, mKeysRegion.clone()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN && m_tetrisActivity.getScreenOption() == MAIN_GAME_SCREEN) {
						onKey(key);
					}
					return true;
				}
			};
			keySprite.setCurrentTileIndex(key);
			scene.getTopLayer().addEntity(keySprite);
			scene.registerTouchArea(keySprite);
		}
	}
	
	private void onKey(int key) {
		if (key == KEY_OK) {
			if (mTyped.length() > 0) {
				m_tetrisActivity.getMainThread().setResult(Integer.parseInt(mTyped));
			}
		}
		else if (key == KEY_CLEAR) {
			clearResult();
		}
		else if (mTyped.length() < MAX_DIGITS) {
			mTyped = mTyped + key;
			mTypedText.setText(mTyped);
		}
	}
	
	public void clearResult() {
		mTyped = "";
		mTypedText.setText(mTyped);
	}
}
