// Stand-in for AndEngine's TextureOptions: the filtering asked for; nothing samples it without OpenGL.
package org.andengine.opengl.texture;

public enum TextureOptions {
	DEFAULT, BILINEAR
}
