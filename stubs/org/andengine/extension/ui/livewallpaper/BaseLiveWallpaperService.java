// Stand-in for AndEngine's Live-Wallpaper extension (no OpenGL, no drawing): a WallpaperService whose
// engine builds the game the first time it is visible and then runs the scene once a frame on the main
// looper while visible, hands touches on to the scene in camera coordinates and offsets to the service.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.util.debug.Debug;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private static final long FRAME_MILLIS = 16;

	private EngineOptions mEngineOptions;
	private TextureManager mTextureManager;
	private FontManager mFontManager;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngineOptions = this.onCreateEngineOptions();
		this.mTextureManager = new TextureManager();
		this.mFontManager = new FontManager();
		this.mVertexBufferObjectManager = new VertexBufferObjectManager();
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperGLEngine();
	}

	protected void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
	}

	public class BaseWallpaperGLEngine extends Engine implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback, Runnable {
		/**
		 * Frames run on the main looper, each posted 16 ms after the last, whereas AndEngine runs
		 * its engine's updates on a separate update thread.
		 */
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mGameCreated;
		private Scene mScene;
		private int mSurfaceWidth;
		private int mSurfaceHeight;
		private long mLastFrameMillis;

		public Scene getScene() {
			return this.mScene;
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			this.mSurfaceWidth = pWidth;
			this.mSurfaceHeight = pHeight;
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible && !this.mGameCreated) {
				this.mGameCreated = true;
				try {
					BaseLiveWallpaperService.this.onCreateResources(this);
				} catch (final Exception e) {
					Debug.e(e);
				}
			}
			this.mHandler.removeCallbacks(this);
			if (pVisible && this.mScene != null) {
				this.mLastFrameMillis = SystemClock.uptimeMillis();
				this.mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}

		@Override
		public void onCreateResourcesFinished() {
			try {
				BaseLiveWallpaperService.this.onCreateScene(this);
			} catch (final Exception e) {
				Debug.e(e);
			}
		}

		@Override
		public void onCreateSceneFinished(final Scene pScene) {
			this.mScene = pScene;
			try {
				BaseLiveWallpaperService.this.onPopulateScene(pScene, this);
			} catch (final Exception e) {
				Debug.e(e);
			}
		}

		@Override
		public void onPopulateSceneFinished() {
		}

		/** One frame: the scene's update handlers, then its entities. */
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			this.mScene.onUpdate((now - this.mLastFrameMillis) / 1000f);
			this.mLastFrameMillis = now;
			this.mHandler.postDelayed(this, FRAME_MILLIS);
		}

		@Override
		public void onTouchEvent(final MotionEvent pEvent) {
			if (this.mScene != null) {
				final Camera camera = BaseLiveWallpaperService.this.mEngineOptions.getCamera();
				this.mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * camera.getWidth() / this.mSurfaceWidth, pEvent.getY() * camera.getHeight() / this.mSurfaceHeight));
			}
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}
	}
}
