// Stand-in for AndEngine's FontManager: with no OpenGL there are no glyph textures to manage.
package org.andengine.opengl.font;

public class FontManager {
}
