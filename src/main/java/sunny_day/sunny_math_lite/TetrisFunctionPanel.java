package sunny_day.sunny_math_lite;

import java.util.Vector;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The falling equations, and the five colours of their tiles.
 */
public class TetrisFunctionPanel {
	private Vector<TetrisEquation> mEquations = new Vector<TetrisEquation>();
	private TiledTextureRegion mColorsRegion;
	
	public void onLoadResources(TetrisGameActivity ctx, Texture mTexture) {
		// Five tiles of 120x40, one under the other.
		mColorsRegion = TextureRegionFactory.createTiledFromAsset(mTexture, ctx, "tetriscolors.png", 0, 0, 1, 5);
	}
	
	public Vector<TetrisEquation> getEquations() {
		return mEquations;
	}
	
	/** A region of its own showing colour nColor, 0 to 4. */
	public TiledTextureRegion getColorTextureRegion(int nColor) {
		TiledTextureRegion region = mColorsRegion.clone();
		region.setCurrentTileIndex(nColor);
		return region;
	}
}
