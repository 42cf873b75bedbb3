/* Stand-in for the AndEngine game engine (org.anddev.andengine): a plain replacement that draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** A text whose size is measured with its font; the stand-in keeps no character buffer. */
public class ChangeableText extends Entity {
	private final Font mFont;
	private String mText;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY);
		this.mFont = pFont;
		this.mText = pText;
	}

	public void setText(final String pText) {
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	@Override
	public float getWidth() {
		return this.mFont.getStringWidth(this.mText);
	}

	@Override
	public float getHeight() {
		return this.mFont.getLineHeight();
	}
}
