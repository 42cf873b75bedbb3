/*
 * Draws a grid tile that shows a number over a colored tile, using two texts: a normal one and a
 * pressed one in another font, both added to the scene's top layer. setBackground picks the tile
 * color and adds the sprite, and setNumber with a scene has to run before any resize, move,
 * visibility change or number change, since those all touch both texts. pushNumber shows the
 * texture's last tile and the pressed text, and popNumber restores the stored color and the normal
 * text. The pre-selected and need-to-hide flags are only stored here for callers.
 */
package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** 表示题目的区域 */
public class NumberArea extends TiledSprite {
	/** 数字表示的背景的颜色代码 */
	private int mColor = -1;

	/** 数字表示的数值 */
	private int mNumber = -1;
	
	/** 这里显示的文字 */
	private ChangeableText mText = null;
	/**
	 * A pressed-state copy of the number; push and pop show only one of the two texts at a time.
	 */
	private ChangeableText mTextDown = null;
	
	/** 是否在本轮已经选择过了 */
	private boolean isPreSelected = false;
	
	/** 是不是需要隐藏 */
	private boolean mbNeedToHide = false;

	/** 构造函数，参数是位置坐标和texture区域 */
	public NumberArea(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		// The region is cloned, so each tile keeps its own current tile index.
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion.clone());
	}
	
	public void setBackground(final Scene scene, final int color){
		// 参数就是 background 的颜色, 设置背景,仅仅设置一次就好了
		this.setCurrentTileIndex( color );
		mColor = color;
		
		// 这里将数字区域添加到主Scene中，并且显示在屏幕上
		scene.getTopLayer().addEntity( this );
	}
	
	public void setPreSelected(boolean bSelect){
		isPreSelected = bSelect;
	}
	
	public boolean getPreSelected(){
		return isPreSelected;
	}
	
	public void setNumber(Scene scene, final int number, Font font, Font fontDown) {
		mNumber = number;

		// 产生显示的文本
		mText = new ChangeableText(0, 0, font, "", "XX".length());
		String strNum = String.format("%d", mNumber);
		if( number < 0 ) {
			strNum = "?"; // 问号
		}
		mText.setText( strNum );

		// 设置文本的位置
		float nWidth = mText.getWidth();
		float nHeight = mText.getHeight();
		// Both texts are centered on the tile; e.g. a 65-wide tile and a 25-wide text put the text
		// 20 pixels in.
		float xx = getBaseX() + (this.getWidth() - nWidth)/2;
		float yy = getBaseY() + (this.getHeight() - nHeight)/2;
		mText.setPosition(xx, yy);
		mText.setVisible( true );
		
		// 将文本添加到主Scene
		scene.getTopLayer().addEntity( mText );
		
		// 按下状态的文本，默认隐藏
		mTextDown = new ChangeableText(xx, yy, fontDown, strNum, "XX".length());
		mTextDown.setVisible(false);
		scene.getTopLayer().addEntity(mTextDown);
	}
	
	@Override
	public void setWidth(float pWidth) {
		super.setWidth(pWidth);

		// Re-centers both texts horizontally for the current width and keeps their y.
		float nWidth = mText.getWidth();
		float xx = getX() + (this.getWidth() - nWidth)/2;
		
		mText.setPosition(xx, mText.getY());
		mTextDown.setPosition(xx, mText.getY());
	}

	@Override
	public void setHeight(float pHeight) {
		super.setHeight(pHeight);
		
		float nHeight = mText.getHeight();
		float yy = getY() + (this.getHeight() - nHeight)/2;

		mText.setPosition(mText.getX(), yy);
		mTextDown.setPosition(mText.getX(), yy);
	}
	
	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);

		// 因为移动以后宽度和长度不随着change，所以我们重新set一次
		this.setWidth(this.getWidth());
		this.setHeight(this.getHeight());
	}

	
	public int getColor(){
		// Returns the tile being shown, which is the pressed tile while pushed; getOriginColor
		// gives the stored color.
		return this.getCurrentTileIndex();
	}
	
	public void setColor(int color)
	{
		mColor = color;
		this.setCurrentTileIndex( color );
	}
	
	public void setNumber(int number) {
		mNumber = number;
		String strNum = String.format("%d", mNumber);
		if( number < 0 ) {
			strNum = "?"; // 问号
		}
		mText.setText(strNum);
		mTextDown.setText(strNum);
		// The new text may differ in width, so setWidth re-centers it horizontally; the vertical
		// placement is left as it is.
		this.setWidth(this.getWidth());
	}
	
	public void pushNumber(){
		// The last tile of the texture is the pressed look, and isPush tests for the same index.
		int nCount = this.getTextureRegion().getTileCount()-1;
		this.setCurrentTileIndex(nCount);
		mText.setVisible(false);
		mTextDown.setVisible(true);
	}
	
	public void popNumber(){
		this.setCurrentTileIndex( mColor );
		mText.setVisible( true );
		mTextDown.setVisible(false);
	}
	
	public int getOriginColor(){
		return mColor;
	}
	
	public boolean isPush(){
		int nCount = this.getTextureRegion().getTileCount()-1;
		return (this.getCurrentTileIndex() == nCount);
	}
	
	public int getNumber() {
		return mNumber;
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		mText.setVisible(pVisible);
		// The pressed text is hidden on any visibility change, so showing a pushed tile shows its
		// normal text over the pressed tile.
		mTextDown.setVisible(false);
	}
	
	public void setNeedToHide(boolean bNeedToHide){
		mbNeedToHide = bNeedToHide;
	}
	
	public boolean isNeedToHide(){
		return mbNeedToHide;
	}
	
}
