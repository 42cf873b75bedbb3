/*
 * Draws the bottom strip: an info image, a logo image and a row of five small star sprites showing
 * the stored best star count. onLoadResources must run first, since it supplies both the regions
 * for onLoadScene and the activity that readStars needs.
 */
package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BottomLogoPanel {
	private TiledTextureRegion mTextureSunnyRegions;
	private TiledTextureRegion mBestRecordStarsRegions;
	private TiledTextureRegion mTextureBestInfoRegions;
	
	private TiledSprite[] mBestRecordStarsSprite = new TiledSprite[5];
	
	private BasicGameActivity m_baseGameActivity = null;
	
	public void onLoadResources(BasicGameActivity ctx, Texture mTexture) {
		m_baseGameActivity = ctx;
		mTextureSunnyRegions = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "sunnyinfo.png", 99, 117, 1, 1);
		// Two tiles in one row, placed at 590,230 in the shared texture.
		mBestRecordStarsRegions = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "smallstars.png", 590, 230, 2, 1);
		mTextureBestInfoRegions = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "matrixinfo.png", 3, 123, 1, 1);
	}
	
	public void onLoadScene(Scene scene) {
		TiledSprite bestInfo = new TiledSprite(14, 682, mTextureBestInfoRegions);
		scene.getTopLayer().addEntity(bestInfo);
		
		int xPos = 75;
		for (int ii = 0; ii < 5; ++ii) {
			// Each star gets its own copy of the region because a tiled sprite keeps its current
			// tile in its region; the stars are spaced 30 px apart from x 75.
			mBestRecordStarsSprite[ii] = new TiledSprite(xPos, 680, mBestRecordStarsRegions.clone());
			xPos += 30;
			
			scene.getTopLayer().addEntity(mBestRecordStarsSprite[ii]);
		}
		
		TiledSprite sunnyInfo = new TiledSprite(265, 670, mTextureSunnyRegions);
		scene.getTopLayer().addEntity(sunnyInfo);
	}
	
	public void readStars() {
		// Read under the subclass's star key; the default is 0 when nothing is stored.
		int nStars = UtilFunction.getIntValue(this.m_baseGameActivity, this.m_baseGameActivity.getStartCountKey(), 0);
		UtilFunction.setStars(mBestRecordStarsSprite, 5, nStars);
	}
	
	public void showStars(boolean bVisible) {
		for (int ii = 0; ii < 5; ++ii) {
			mBestRecordStarsSprite[ii].setVisible(bVisible);
		}
	}
}
