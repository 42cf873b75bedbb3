/*
 * A tiled sprite sized to one tile of its region; it shows an operator by using the operator code
 * directly as the tile index.
 */
package sunny_day.sunny_math_lite;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class YunSuanFu extends TiledSprite {

	public YunSuanFu(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion); 
	}
	public void setCurrentYunSuanFu(int fuhao) {
		setCurrentTileIndex(fuhao);
	}

}
