package sunny_day.sunny_math_lite;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * The fonts of the game screens, made from the device's bold typeface.
 */
public class FontForMatrix {
	/** A cell's number. */
	public Font mFont;
	/** A pressed cell's number; it reads on the pale pressed tile and on the black background. */
	public Font mFontNumberDown;
	/** The equation's numbers. */
	public Font mFontResultNumber;
	/** The target sum and the titles. */
	public Font mFontResult;
	/** Score pop-ups and panel texts. */
	public Font mFontScore;
	
	public void onLoadFontResources(BaseExample ctx) {
		mFont = createFont(ctx, 36, Color.WHITE);
		mFontNumberDown = createFont(ctx, 36, Color.rgb(208, 64, 0));
		mFontResultNumber = createFont(ctx, 48, Color.YELLOW);
		mFontResult = createFont(ctx, 56, Color.YELLOW);
		mFontScore = createFont(ctx, 24, Color.WHITE);
	}
	
	private Font createFont(BaseExample ctx, float size, int color) {
		Texture texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new Texture.ITextureStateListener.TextureStateAdapter());
		ctx.getEngine().getTextureManager().loadTexture(texture);
		return new Font(texture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, color);
	}
}
