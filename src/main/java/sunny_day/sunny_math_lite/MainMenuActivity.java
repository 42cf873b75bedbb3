/*
 * Shows three game-name images on a black background, and each press opens the level select for
 * that game. onLoadEngine first loads the shared sounds through initActivity and then builds a
 * portrait engine of the screen size. onLoadResources places the three images in one texture, and
 * onLoadScene turns each into a touchable sprite that carries its index as MatrixGameType.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.SCREEN_HEIGHT;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * The launcher: the three games' names as buttons, each opening the level select of that game.
 */
public class MainMenuActivity extends BaseExample {
	private Texture mTexture;
	private Camera mCamera;
	/**
	 * The index is the game type passed on: 0, 1 or 2.
	 */
	private TextureRegion[] mGameNameRegions = new TextureRegion[3];
	
	@Override
	public Engine onLoadEngine() {
		super.initActivity();
		this.mCamera = new Camera(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(SCREEN_WIDTH, SCREEN_HEIGHT), this.mCamera));
	}
	
	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		this.mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new Texture.ITextureStateListener.TextureStateAdapter());
		// game1.png to game3.png, 176x100 each, one under the other.
		for (int ii = 0; ii < 3; ++ii) {
			// Each image starts 101 pixels below the one before, one pixel more than its height,
			// so game3 starts at y 202.
			this.mGameNameRegions[ii] = TextureRegionFactory.createFromAsset(this.mTexture, this, "game" + (ii + 1) + ".png", 0, ii * 101);
		}
		// The texture is loaded only after all three regions have been placed in it.
		mEngine.getTextureManager().loadTexture(this.mTexture);
	}
	
	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene(1);
		scene.setBackground(new ColorBackground(0, 0, 0));
		for (int ii = 0; ii < 3; ++ii) {
			// This final copy fixes the value of ii for the sprite's anonymous class.
			final int gameType = ii;
			// The sprites are spaced 150 apart, at y 150, 300 and 450.
			final Sprite gameSprite = new Sprite(152, 150 + ii * 150, this.mGameNameRegions[ii]) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
						Intent intent = new Intent(MainMenuActivity.this, MatrixGameLevelSelectActivity.class);
						intent.putExtra("MatrixGameType", gameType);
						startActivity(intent);
					}
					// The sprite takes every action it receives, not only the press that starts
					// the activity.
					return true;
				}
			};
			scene.getTopLayer().addEntity(gameSprite);
			scene.registerTouchArea(gameSprite);
		}
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
	}
}
