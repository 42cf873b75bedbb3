package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * One falling equation: a 120x40 tile of one of five colours with "a+b" or "a-b" over it. The text
 * moves with the tile, and goes on layer 0 above it once setResult gives it.
 */
public class TetrisEquation extends TiledSprite {
	private TetrisGameActivity m_tetrisActivity = null;
	private ChangeableText mTextControl;
	private int mResult = 0;
	private boolean mbCanMove = true;
	
	public TetrisEquation(TetrisGameActivity tetrisAct, float pX, float pY, TiledTextureRegion pColorRegion) {
		super(pX, pY, pColorRegion);
		m_tetrisActivity = tetrisAct;
		mTextControl = new ChangeableText(pX, pY, tetrisAct.getFontsForMatrix().mFontScore, "", 7);
	}
	
	/** fuhao is 0 to add or 1 to subtract. */
	public void setResult(int param0, int param1, int fuhao, int result) {
		mResult = result;
		mTextControl.setText(param0 + (fuhao == ConstParams.JIAN_FU ? "-" : "+") + param1);
		setPosition(getX(), getY());
		m_tetrisActivity.getEngine().getScene().getLayer(0).addEntity(mTextControl);
	}
	
	public int getResult() {
		return mResult;
	}
	
	public ChangeableText getTextControl() {
		return mTextControl;
	}
	
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
		mTextControl.setPosition(pX + (getWidth() - mTextControl.getWidth()) / 2, pY + (getHeight() - mTextControl.getHeight()) / 2);
	}
	
	public void setCanMoved(boolean bCanMove) {
		mbCanMove = bCanMove;
	}
	
	public boolean getCanMove() {
		return mbCanMove;
	}
}
