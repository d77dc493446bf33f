// Stand-in for AndEngine's Font: with no drawing, a loaded typeface needs nothing kept; load() has no glyphs to upload.
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	public Font(final Typeface pTypeface, final float pSize) {
	}

	public void load() {
	}
}
