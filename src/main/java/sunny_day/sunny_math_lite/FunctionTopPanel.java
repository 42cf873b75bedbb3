package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * The strip above the grid: the level, the score, the time bar, and the buttons to the previous
 * and the next level.
 */
public class FunctionTopPanel {
	/** Drives BasicGameActivity's countdown; showLevelInfo re-arms it when a level starts. */
	public boolean bUpdatePrgress = false;
	
	private BasicGameActivity m_baseGameActivity = null;
	private TextureRegion mPreviousRegion;
	private TextureRegion mNextRegion;
	private TextureRegion mTimeBarRegion;
	
	private ChangeableText mLevelText;
	private ChangeableText mScoreText;
	private Sprite mTimeBar;
	private Sprite mPreviousSprite;
	private Sprite mNextSprite;
	
	public void onLoadFunctionsResources(BasicGameActivity ctx, Texture mTexture) {
		m_baseGameActivity = ctx;
		// Free places of the shared texture, below the regions of colors.png and the logo panel.
		mPreviousRegion = TextureRegionFactory.createFromAsset(mTexture, ctx, "prevbtn.png", 0, 170);
		mNextRegion = TextureRegionFactory.createFromAsset(mTexture, ctx, "nextbtn.png", 100, 170);
		mTimeBarRegion = TextureRegionFactory.createFromAsset(mTexture, ctx, "timebar.png", 200, 170);
	}
	
	public void onLoadFunctionsScene(Scene scene) {
		mLevelText = new ChangeableText(10, 18, m_baseGameActivity.getFontsForMatrix().mFontScore, "", 12);
		mScoreText = new ChangeableText(120, 18, m_baseGameActivity.getFontsForMatrix().mFontScore, "", 12);
		mTimeBar = new Sprite(10, 64, mTimeBarRegion);
		
		mPreviousSprite = new ButtonSprite(276, 8, mPreviousRegion) {
			@Override
			protected void onPush() {
				m_baseGameActivity.previousLevel();
			}
		};
		mNextSprite = new ButtonSprite(376, 8, mNextRegion) {
			@Override
			protected void onPush() {
				m_baseGameActivity.nextLevel(false);
			}
		};
		
		scene.getTopLayer().addEntity(mLevelText);
		scene.getTopLayer().addEntity(mScoreText);
		scene.getTopLayer().addEntity(mTimeBar);
		scene.getTopLayer().addEntity(mPreviousSprite);
		scene.getTopLayer().addEntity(mNextSprite);
		scene.registerTouchArea(mPreviousSprite);
		scene.registerTouchArea(mNextSprite);
	}
	
	/** Shows the level 1-based and starts its countdown with a full bar. */
	public void showLevelInfo(int level) {
		mLevelText.setText(m_baseGameActivity.getString(R.string.level, level + 1));
		bUpdatePrgress = true;
		setProgress(100);
	}
	
	public void updateScores(int score) {
		mScoreText.setText(m_baseGameActivity.getString(R.string.score, score));
	}
	
	/** The bar shrinks with the percent of time left. */
	public void setProgress(int percent) {
		mTimeBar.setWidth(mTimeBarRegion.getWidth() * percent / 100f);
	}
	
	public void setVisible(boolean bVisible) {
		mLevelText.setVisible(bVisible);
		mScoreText.setVisible(bVisible);
		mTimeBar.setVisible(bVisible);
		mPreviousSprite.setVisible(bVisible);
		mNextSprite.setVisible(bVisible);
	}
}
