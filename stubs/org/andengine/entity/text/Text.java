// Stand-in for AndEngine's Text (no drawing): an entity that keeps its text.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mText = pText;
	}

	public CharSequence getText() {
		return this.mText;
	}

	/**
	 * No length check here, whereas AndEngine's Text throws when the text is longer than
	 * pCharactersMaximum.
	 */
	public void setText(final CharSequence pText) {
		this.mText = pText;
	}
}
