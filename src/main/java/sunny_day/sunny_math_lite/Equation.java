package sunny_day.sunny_math_lite;

import static sunny_day.sunny_math_lite.ConstParams.SCREEN_WIDTH;

import java.util.Vector;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The equation line above the grid: number slots with operators between them, "=" and the result.
 * The player fills the slots from the first; an empty slot shows "?", as NumberArea shows a
 * missing number.
 */
public class Equation {
	/** The line takes the place where MatrixMathJiQiRen shows its target. */
	private static final int LINE_Y = 85;
	private static final int LINE_HEIGHT = 82;
	private static final int CELL_WIDTH = 64;
	
	private TiledTextureRegion mFuhaoRegion;
	private ChangeableText[] mParamTexts;
	private YunSuanFu[] mFuhaoSprites;
	private ChangeableText mEqualText;
	private ChangeableText mResultText;
	
	private int[] mValues;
	private Vector<Integer> mFuhaos = new Vector<Integer>();
	private int mResult = 0;
	private int mCurrent = 0;
	
	public void onLoadFunctionsResources(BasicGameActivity ctx, Texture mTexture) {
		// + - × ÷ in ConstParams' operator order, in a free place of the shared texture.
		mFuhaoRegion = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "operators.png", 0, 290, 4, 1);
	}
	
	public void onLoadFunctionsScene(Scene scene, int nParams, Font numberFont, Font resultFont) {
		mValues = new int[nParams];
		mParamTexts = new ChangeableText[nParams];
		mFuhaoSprites = new YunSuanFu[nParams - 1];
		for (int ii = 0; ii < nParams; ++ii) {
			mParamTexts[ii] = new ChangeableText(0, 0, numberFont, "?", 2);
			scene.getTopLayer().addEntity(mParamTexts[ii]);
			if (ii < nParams - 1) {
				mFuhaoSprites[ii] = new YunSuanFu(0, 0, mFuhaoRegion.clone());
				scene.getTopLayer().addEntity(mFuhaoSprites[ii]);
			}
		}
		mEqualText = new ChangeableText(0, 0, resultFont, "=", 1);
		mResultText = new ChangeableText(0, 0, resultFont, "", 4);
		scene.getTopLayer().addEntity(mEqualText);
		scene.getTopLayer().addEntity(mResultText);
		setVisible(false);
	}
	
	/** Shows fuhaos.size() + 1 empty slots with these operators and the result. */
	public void generateEquation(Vector<Integer> fuhaos, int result) {
		mFuhaos = fuhaos;
		mResult = result;
		for (int ii = 0; ii < fuhaos.size(); ++ii) {
			mFuhaoSprites[ii].setCurrentYunSuanFu(fuhaos.get(ii));
			place(mFuhaoSprites[ii], 2 * ii + 1);
		}
		place(mEqualText, 2 * fuhaos.size() + 1);
		mResultText.setText(String.valueOf(result));
		place(mResultText, 2 * fuhaos.size() + 2);
		resetAll(true);
	}
	
	/** Empties the slots and sets input back at the first; with bShow the line is shown. */
	public void resetAll(boolean bShow) {
		mCurrent = 0;
		for (int ii = 0; ii < mValues.length; ++ii) {
			mValues[ii] = -1;
			mParamTexts[ii].setText("?");
			place(mParamTexts[ii], 2 * ii);
		}
		if (bShow) {
			setVisible(true);
		}
	}
	
	public void setCurrentValue(int value) {
		mValues[mCurrent] = value;
		mParamTexts[mCurrent].setText(String.valueOf(value));
		place(mParamTexts[mCurrent], 2 * mCurrent);
	}
	
	public void nextParams() {
		++mCurrent;
	}
	
	public boolean isInputAllParams() {
		return mValues[mFuhaos.size()] >= 0;
	}
	
	/** The entered numbers with the shown operators, evaluated as MatrixMathGame1 got the result. */
	public boolean isCorrect() {
		Vector<Integer> params = new Vector<Integer>();
		for (int ii = 0; ii <= mFuhaos.size(); ++ii) {
			params.add(mValues[ii]);
		}
		String strEquation = UtilFunction.getEquation(params, mFuhaos);
		return (int)Float.parseFloat(PolynomialCalculation.getResult(strEquation)) == mResult;
	}
	
	/** Only the slots and operators of the shown equation are shown. */
	public void setVisible(boolean bVisible) {
		for (int ii = 0; ii < mValues.length; ++ii) {
			final boolean bShown = bVisible && ii <= mFuhaos.size();
			mParamTexts[ii].setVisible(bShown);
			if (ii < mFuhaoSprites.length) {
				mFuhaoSprites[ii].setVisible(bShown && ii < mFuhaos.size());
			}
		}
		mEqualText.setVisible(bVisible);
		mResultText.setVisible(bVisible);
	}
	
	/** Centres the entity in its cell of the line, which is centred on the screen. */
	private void place(Entity entity, int cell) {
		final int nCells = 2 * mFuhaos.size() + 3;
		final float xx = (SCREEN_WIDTH - nCells * CELL_WIDTH) / 2 + cell * CELL_WIDTH + (CELL_WIDTH - entity.getWidth()) / 2;
		final float yy = LINE_Y + (LINE_HEIGHT - entity.getHeight()) / 2;
		entity.setPosition(xx, yy);
	}
}
