/*
 * Keeps the score and the level and shows them in two texts, rewriting both after each change.
 * onLoadScene must come first, since it stores the activity and creates the texts the other
 * methods write to. The seconds text is driven by UtilFunction's timer, which onLoadScene starts
 * on the scene.
 */
package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;

/**
 * The strip above the falling equations: the score, the level from 1, and the seconds played.
 */
public class TetrisTopPanel {
	private TetrisGameActivity m_tetrisActivity = null;
	private ChangeableText mScoreText;
	private ChangeableText mLevelText;
	private ChangeableText mTimeText;
	private int mScore = 0;
	private int mLevel = 1;
	
	public void onLoadScene(TetrisGameActivity ctx, Scene scene) {
		m_tetrisActivity = ctx;
		mScoreText = new ChangeableText(10, 10, ctx.getFontsForMatrix().mFontScore, "", 12);
		mLevelText = new ChangeableText(200, 10, ctx.getFontsForMatrix().mFontScore, "", 12);
		// The text starts as "00 " and holds up to 8 characters, written by the timer.
		mTimeText = new ChangeableText(400, 10, ctx.getFontsForMatrix().mFontScore, "00 ", 8);
		scene.getTopLayer().addEntity(mScoreText);
		scene.getTopLayer().addEntity(mLevelText);
		scene.getTopLayer().addEntity(mTimeText);
		UtilFunction.startTimer(scene, mTimeText);
		updateTexts();
	}
	
	/** A new game: score 0, level 1, and the time counted again. */
	public void reset() {
		mScore = 0;
		mLevel = 1;
		// Restarts the count that the timer shows, so the seconds start again from zero.
		UtilFunction.resetStartTime();
		updateTexts();
	}
	
	public void addScore(int score) {
		mScore += score;
		updateTexts();
	}
	
	public int getScore() {
		return mScore;
	}
	
	public void increaseLevel() {
		++mLevel;
		updateTexts();
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	/**
	 * Both texts are always written together, even when only one value has changed.
	 */
	private void updateTexts() {
		mScoreText.setText(m_tetrisActivity.getString(R.string.score, mScore));
		mLevelText.setText(m_tetrisActivity.getString(R.string.level, mLevel));
	}
}
