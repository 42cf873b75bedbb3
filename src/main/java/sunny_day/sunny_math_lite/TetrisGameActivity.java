/*
 * Runs the falling-equation game. onLoadResources reads the difficulty and the fonts, and fills
 * one 1024x512 texture shared by the tile colours, the keypad and the retry button. onLoadScene
 * builds a two-layer scene with the top panel, the keypad and a hidden game-over overlay, and
 * registers one TetrisMainThread as its update handler. showScreen switches between play and game
 * over, and the other classes reach the panels, the thread and the screen state through the
 * getters.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.GAME_OVER_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_HEIGHT;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * The falling-equation game (game type 2). TetrisComplex is 0 easy, 2 hard or 4 competition. One
 * TetrisMainThread runs it every frame; the equations are on layer 0, the panels on layer 1.
 */
public class TetrisGameActivity extends BaseExample {
	private Camera mCamera;
	private Texture mTexture;
	private int mComplex = 0;
	private int mScreenOption = MAIN_GAME_SCREEN;
	
	private FontForMatrix mFontsForMatrix = new FontForMatrix();
	private TetrisFunctionPanel mFunctionPanel = new TetrisFunctionPanel();
	private TetrisTopPanel mTopPanel = new TetrisTopPanel();
	private TetrisNumbersPanel mNumbersPanel = new TetrisNumbersPanel();
	private TetrisMainThread mMainThread;
	
	private TextureRegion mRetryRegion;
	private ChangeableText mGameOverText;
	private ChangeableText mFinalScoreText;
	private Sprite mRetrySprite;
	
	@Override
	public Engine onLoadEngine() {
		super.initActivity();
		this.mCamera = new Camera(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(SCREEN_WIDTH, SCREEN_HEIGHT), this.mCamera));
	}
	
	@Override
	public void onLoadResources() {
		// The intent must carry extras; if it has no TetrisComplex key, getInt gives 0, which is
		// easy.
		mComplex = getIntent().getExtras().getInt("TetrisComplex");
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		// Fonts come first, because the top panel, the keypad and the overlay read them in
		// onLoadScene.
		mFontsForMatrix.onLoadFontResources(this);
		this.mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new Texture.ITextureStateListener.TextureStateAdapter());
		mFunctionPanel.onLoadResources(this, this.mTexture);
		mNumbersPanel.onLoadResources(this, this.mTexture);
		// The retry button sits at 0,270 of the shared texture, with the colour tiles at 0,0 and
		// the keys at 0,210.
		mRetryRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "retrybtn.png", 0, 270);
		mEngine.getTextureManager().loadTexture(this.mTexture);
	}
	
	@Override
	public Scene onLoadScene() {
		// getTopLayer is the last layer, layer 1, so the panels and the overlay are drawn over the
		// equations on layer 0.
		final Scene scene = new Scene(2);
		scene.setBackground(new ColorBackground(0, 0, 0));
		
		mTopPanel.onLoadScene(this, scene);
		mNumbersPanel.onLoadScene(scene);
		
		mGameOverText = new ChangeableText(0, 180, mFontsForMatrix.mFontResult, getString(R.string.game_over), 10);
		// The title is positioned again because its width is known only once the font has laid out
		// the text.
		mGameOverText.setPosition((SCREEN_WIDTH - mGameOverText.getWidth()) / 2, 180);
		mFinalScoreText = new ChangeableText(0, 260, mFontsForMatrix.mFontResultNumber, "", 12);
		mRetrySprite = new ButtonSprite(192, 340, mRetryRegion) {
			@Override
			protected void onPush() {
				// A retry resets the game state in this order: the thread, the score, level and
				// time, and the typed number. Only then is the overlay hidden.
				mMainThread.reset();
				mTopPanel.reset();
				mNumbersPanel.clearResult();
				showScreen(MAIN_GAME_SCREEN);
			}
		};
		scene.getTopLayer().addEntity(mGameOverText);
		scene.getTopLayer().addEntity(mFinalScoreText);
		scene.getTopLayer().addEntity(mRetrySprite);
		scene.registerTouchArea(mRetrySprite);
		
		// The thread is created after the panels exist, because it reaches them through this
		// activity's getters.
		mMainThread = new TetrisMainThread(this);
		// reset() sets the operands' range for the difficulty.
		mMainThread.reset();
		scene.registerUpdateHandler(mMainThread);
		
		// The first showScreen call hides the game-over overlay that was just added.
		showScreen(MAIN_GAME_SCREEN);
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
	}
	
	/** 0 playing, 1 game over with the final score and a retry button. */
	public void showScreen(int optionScreen) {
		// The keypad reads this value through getScreenOption and takes keys only while it is
		// MAIN_GAME_SCREEN.
		mScreenOption = optionScreen;
		final boolean bGameOver = (optionScreen == GAME_OVER_SCREEN);
		if (bGameOver) {
			// The score is written and centred before the overlay is shown, and it keeps y 260.
			mFinalScoreText.setText(getString(R.string.score, mTopPanel.getScore()));
			mFinalScoreText.setPosition((SCREEN_WIDTH - mFinalScoreText.getWidth()) / 2, 260);
		}
		mGameOverText.setVisible(bGameOver);
		mFinalScoreText.setVisible(bGameOver);
		mRetrySprite.setVisible(bGameOver);
	}
	
	public int getScreenOption() {
		return mScreenOption;
	}
	
	public int getComplex() {
		return mComplex;
	}
	
	public FontForMatrix getFontsForMatrix() {
		return mFontsForMatrix;
	}
	
	public TetrisMainThread getMainThread() {
		return mMainThread;
	}
	
	public TetrisFunctionPanel getTetrisFunctionPanel() {
		return mFunctionPanel;
	}
	
	public TetrisTopPanel getTetrisTopPanel() {
		return mTopPanel;
	}
	
	public TetrisNumbersPanel getTetrisNumbersPanel() {
		return mNumbersPanel;
	}
}
