/*
 * Gives the tests one service and its GL engine, both built when the host is constructed, plus
 * helpers that reach into the scene by layer and child index. show() must come first: scene(),
 * foreground() and the touch helpers read the scene that the engine builds once it has a surface
 * and is visible. Time passes through run(); touches go through touch() and tap(), which map scene
 * points onto the 1080x1800 surface.
 */
package com.bririvio.toonclocklivewallpaperfree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService.BaseWallpaperGLEngine;
import org.robolectric.Robolectric;

/** Does the Android system's part for a live wallpaper: creates the service, gives its engine a surface, shows it, lets time run and touches it. */
final class WallpaperHost {
	/**
	 * The surface is 2.25 times the 480x800 camera frame both ways (1080/480 and 1800/800).
	 */
	static final int SURFACE_WIDTH = 1080;
	static final int SURFACE_HEIGHT = 1800;
	/** Indices in the foreground layer, in the service's attach order. */
	static final int BIRD_1 = 1, COW = 8, DATE = 13, MONTH = 14, YEAR = 15, CHEM = 17, HOUR = 19, MINUTE = 20, SECOND = 21,
			MAIN_BIRD = 24, RABBIT = 25, TOMMY = 26, OWL = 27, BUTTERFLY = 29, BUTTERFLY_2 = 30;

	final ToonClockWallpaperServiceFree service = Robolectric.buildService(ToonClockWallpaperServiceFree.class).create().get();
	/**
	 * The result is cast, so the service's engine must be AndEngine's BaseWallpaperGLEngine.
	 */
	final BaseWallpaperGLEngine engine = (BaseWallpaperGLEngine) this.service.onCreateEngine();

	WallpaperHost show() {
		this.engine.onSurfaceChanged(this.engine.getSurfaceHolder(), PixelFormat.RGBX_8888, SURFACE_WIDTH, SURFACE_HEIGHT);
		this.engine.onVisibilityChanged(true);
		return this;
	}

	Scene scene() {
		return this.engine.getScene();
	}

	Entity foreground(final int pIndex) {
		// Child 1 of the scene is the foreground layer; child 0 is the sky.
		return this.scene().getChildByIndex(1).getChildByIndex(pIndex);
	}

	AnimatedSprite animated(final int pIndex) {
		return (AnimatedSprite) this.foreground(pIndex);
	}

	String text(final int pIndex) {
		return String.valueOf(((Text) this.foreground(pIndex)).getText());
	}

	/** Lets wall-clock time (the service's Timers) and looper time (the frames) run together. */
	void run(final long pMillis) throws InterruptedException {
		// Each step both sleeps and idles the main looper by 16 ms, so pMillis rounds up to a
		// multiple of 16: run(1000) makes 63 steps, or 1008 ms.
		for (long t = 0; t < pMillis; t += 16) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Touches the surface at the point that shows the middle of the foreground sprite. */
	void touch(final int pAction, final int pIndex) {
		final Sprite sprite = (Sprite) this.foreground(pIndex);
		// x adds the foreground layer's scroll offset and multiplies by the scene's x scale, so
		// taps still land after a scroll or a landscape squeeze. y takes neither: for Tommy, 40x80
		// at y 650, the scene y is 690.
		final float sceneX = (this.scene().getChildByIndex(1).getX() + sprite.getX() + sprite.getWidth() / 2) * this.scene().getScaleX();
		final float sceneY = sprite.getY() + sprite.getHeight() / 2;
		final long now = SystemClock.uptimeMillis();
		// Scene points scale by 1080/480 and 1800/800 into surface pixels, so Tommy's y of 690
		// becomes 1552.5.
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, sceneX * SURFACE_WIDTH / 480, sceneY * SURFACE_HEIGHT / 800, 0);
		this.engine.onTouchEvent(event);
		event.recycle();
	}

	void tap(final int pIndex) {
		this.touch(MotionEvent.ACTION_DOWN, pIndex);
		this.touch(MotionEvent.ACTION_UP, pIndex);
	}
}
