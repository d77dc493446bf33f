// Stand-in for AndEngine's ITextureAtlasBuilder: what packs regions into an atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<T> {
	class TextureAtlasBuilderException extends Exception {
	}
}
