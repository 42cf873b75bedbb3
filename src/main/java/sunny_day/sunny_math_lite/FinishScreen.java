/*
 * Builds the end-of-round overlay once on the scene's top layer, and setVisible then switches it
 * between the failure and the success view. onLoadFunctionsResources must run before
 * onLoadFunctionsScene, since it stores the activity and the regions that the scene step uses. On
 * success, setVisible derives the stars from the activity's score and maximum score, keeps the
 * best count under the level's key, and fills and centres the texts. The buttons call back into
 * the activity to restart or advance, then show the main game screen.
 */
package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.MAIN_GAME_SCREEN;
import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The end of a round: "Game over" with a retry button, or "Success" with the stars, the score,
 * the right and wrong answers, and retry and next buttons.
 */
public class FinishScreen {
	private BasicGameActivity m_baseGameActivity = null;
	private TextureRegion mRetryRegion;
	private TextureRegion mNextRegion;
	private TiledTextureRegion mStarsRegion;
	
	private ChangeableText mTitleText;
	private ChangeableText mScoreText;
	private ChangeableText mAnswersText;
	/**
	 * Five star sprites, created in onLoadFunctionsScene and indexed 0 to 4 from left to right.
	 */
	private TiledSprite[] mStarsSprite = new TiledSprite[5];
	private Sprite mRetrySprite;
	private Sprite mNextSprite;
	
	public void onLoadFunctionsResources(BasicGameActivity ctx, Texture mTexture) {
		m_baseGameActivity = ctx;
		// Free places of the shared texture, below those of FunctionTopPanel.
		mRetryRegion = TextureRegionFactory.createFromAsset(mTexture, ctx, "retrybtn.png", 0, 230);
		mNextRegion = TextureRegionFactory.createFromAsset(mTexture, ctx, "nextbtn.png", 100, 230);
		mStarsRegion = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "smallstars.png", 200, 230, 2, 1);
	}
	
	public void onLoadFunctionsScene(Scene scene) {
		FontForMatrix fonts = m_baseGameActivity.getFontsForMatrix();
		// The x of 0 is a placeholder: centre() sets x after each text change, and the y stays as
		// given here. The last argument is the most characters the text can hold.
		mTitleText = new ChangeableText(0, 260, fonts.mFontResult, "", 10);
		mScoreText = new ChangeableText(0, 370, fonts.mFontScore, "", 12);
		mAnswersText = new ChangeableText(0, 410, fonts.mFontScore, "", 24);
		scene.getTopLayer().addEntity(mTitleText);
		scene.getTopLayer().addEntity(mScoreText);
		scene.getTopLayer().addEntity(mAnswersText);
		
		for (int ii = 0; ii < 5; ++ii) {
			// Each star has its own region, so that its tile is set apart from the others.
			mStarsSprite[ii] = new TiledSprite(165 + ii * 30, 330, mStarsRegion.clone());
			scene.getTopLayer().addEntity(mStarsSprite[ii]);
		}
		
		// Retry plays the same level again with fresh numbers; Next at 264 passes true to
		// nextLevel, where the top panel's own next button passes false.
		mRetrySprite = new ButtonSprite(120, 470, mRetryRegion) {
			@Override
			protected void onPush() {
				m_baseGameActivity.restartNumbers();
				m_baseGameActivity.showScreen(MAIN_GAME_SCREEN);
			}
		};
		mNextSprite = new ButtonSprite(264, 470, mNextRegion) {
			@Override
			protected void onPush() {
				m_baseGameActivity.nextLevel(true);
				m_baseGameActivity.showScreen(MAIN_GAME_SCREEN);
			}
		};
		scene.getTopLayer().addEntity(mRetrySprite);
		scene.getTopLayer().addEntity(mNextSprite);
		// Both buttons stay registered; while one is hidden, ButtonSprite returns false, so a
		// press there does nothing.
		scene.registerTouchArea(mRetrySprite);
		scene.registerTouchArea(mNextSprite);
	}
	
	public void setVisible(boolean bVisible, boolean bSuccess) {
		final boolean bShowResult = bVisible && bSuccess;
		mTitleText.setVisible(bVisible);
		mRetrySprite.setVisible(bVisible);
		// Only the title and Retry show after a failure; everything else needs a success.
		mNextSprite.setVisible(bShowResult);
		mScoreText.setVisible(bShowResult);
		mAnswersText.setVisible(bShowResult);
		for (int ii = 0; ii < 5; ++ii) {
			mStarsSprite[ii].setVisible(bShowResult);
		}
		
		if (bShowResult) {
			// Stars as isPassed counts them, from 0 to 5.
			int nStars = m_baseGameActivity.getScoreValue() * 5 / m_baseGameActivity.getMaxScoreValue();
			nStars = Math.max(0, Math.min(5, nStars));
			UtilFunction.setStars(mStarsSprite, 5, nStars);
			
			// The best result of the level is kept, for BottomLogoPanel.readStars.
			final String key = m_baseGameActivity.getStartCountKey();
			// The stored count only rises: with 4 stored, a new 3 leaves it at 4, and a new 5
			// replaces it.
			if (nStars > UtilFunction.getIntValue(m_baseGameActivity, key, 0)) {
				UtilFunction.setIntValue(m_baseGameActivity, key, nStars);
			}
			
			mTitleText.setText(m_baseGameActivity.getString(R.string.success));
			mScoreText.setText(m_baseGameActivity.getString(R.string.score, m_baseGameActivity.getScoreValue()));
			mAnswersText.setText(m_baseGameActivity.getString(R.string.answers,
					m_baseGameActivity.getCorrectCount(), m_baseGameActivity.getErrorCount()));
			centre(mScoreText);
			centre(mAnswersText);
		}
		else {
			mTitleText.setText(m_baseGameActivity.getString(R.string.game_over));
		}
		// Centring comes after setText in both branches, because the width depends on the new
		// text.
		centre(mTitleText);
	}
	
	private void centre(ChangeableText text) {
		// (SCREEN_WIDTH - width) / 2 puts equal space on both sides of the text.
		text.setPosition((SCREEN_WIDTH - text.getWidth()) / 2, text.getY());
	}
}
