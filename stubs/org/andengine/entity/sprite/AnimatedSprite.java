// Stand-in for AndEngine's AnimatedSprite (no drawing): shows one tile of its region and steps through
// them as frames pass, once or looping.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Extends Sprite here, where AndEngine's AnimatedSprite extends TiledSprite, so the tile index is
 * only kept and read back, never drawn.
 */
public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private boolean mLoop;
	private long mFrameDuration;
	private float mAnimationSeconds;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public synchronized void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mAnimationSeconds = 0;
		this.mCurrentTileIndex = 0;
		this.mAnimationRunning = true;
	}

	public synchronized void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.mCurrentTileIndex = pTileIndex;
	}

	public synchronized int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public synchronized boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	@Override
	public synchronized void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.mAnimationSeconds += pSecondsElapsed;
			final int tileCount = this.mTextureRegion.getTileCount();
			final int frame = (int) (this.mAnimationSeconds * 1000 / this.mFrameDuration);
			if (!this.mLoop && frame >= tileCount) {
				this.stopAnimation(tileCount - 1);
			} else {
				this.mCurrentTileIndex = frame % tileCount;
			}
		}
	}
}
