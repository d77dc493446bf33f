// Stand-in for AndEngine's TextureManager: with no OpenGL there are no textures to upload.
package org.andengine.opengl.texture;

public class TextureManager {
}
