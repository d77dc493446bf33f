/*
 * Checks the live wallpaper end to end through WallpaperHost. Each test calls show() to give the
 * engine a surface and make it visible, lets time pass with run(), and reads sprites by their
 * foreground indices. The tests cover how the service is found and its engine options, the loaded
 * tile sizes, the order of the scene layers, the clock texts and hands, how the critters move,
 * taps and timed animations, scroll offsets and orientation changes. run() sleeps real time as
 * well as idling the looper, so checks on Timer-driven behaviour use tolerances or search windows
 * rather than exact frames.
 */
package com.bririvio.toonclocklivewallpaperfree;

import static com.bririvio.toonclocklivewallpaperfree.WallpaperHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToonClockWallpaperServiceFreeTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own service and an
	 * engine that has not been shown yet.
	 */
	private final WallpaperHost host = new WallpaperHost();

	@Test
	public void theHostFindsTheWallpaperAndItsEngineStartsTheScene() throws Exception {
		// The service is itself the Context, so the package manager it returns answers for this
		// app's package.
		final Context context = this.host.service;
		// Exactly one service in the package must answer the wallpaper interface. WallpaperInfo
		// must then parse its meta-data into this service's class name; that constructor can
		// throw, which is why the test declares Exception.
		final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		assertEquals(ToonClockWallpaperServiceFree.class.getName(), new WallpaperInfo(context, services.get(0)).getServiceName());

		final EngineOptions options = this.host.service.getEngineOptions();
		assertEquals(ScreenOrientation.PORTRAIT_FIXED, options.getScreenOrientation());
		// The camera frame is 480x800, the scene size that WallpaperHost.touch scales up to the
		// 1080x1800 surface.
		assertEquals(480, options.getCamera().getWidth(), 0);
		assertEquals(800, options.getCamera().getHeight(), 0);
		// The scene is still null before show() and exists after it, so the surface and visibility
		// calls are what build it.
		assertNull(this.host.engine.getScene());
		this.host.show();
		assertNotNull(this.host.scene());
	}

	@Test
	public void everyRegionAndTheFontLoadWithTheirTileSizes() {
		this.host.show();
		// Loading any region or the font is expected to leave nothing under the AndEngine log tag.
		assertTrue(ShadowLog.getLogsForTag("AndEngine").isEmpty());
		assertSize(40, 80, TOMMY); // 840x80 in 21 columns
		assertSize(30, 30, BUTTERFLY_2); // 120x120 in 4x4
		assertSize(30, 30, COW); // 90x90 in 3x3
		assertSize(5, 60, SECOND);
	}

	@Test
	public void theSceneHasTheSkyFirstAndTheForegroundLast() {
		this.host.show();
		final Scene scene = this.host.scene();
		// The sky layer comes first, with one sprite 960 wide at y 250. The foreground comes last,
		// and the attach order of its 31 children fixes the index constants in WallpaperHost.
		assertEquals(2, scene.getChildCount());
		final Entity sky = scene.getChildByIndex(0);
		assertEquals(1, sky.getChildCount());
		assertEquals(960, ((Sprite) sky.getChildByIndex(0)).getWidth(), 0);
		assertEquals(250, sky.getChildByIndex(0).getY(), 0);
		final Entity foreground = scene.getChildByIndex(1);
		assertEquals(31, foreground.getChildCount());
		assertEquals(880, ((Sprite) foreground.getChildByIndex(0)).getWidth(), 0);
		assertTrue(foreground.getChildByIndex(DATE) instanceof Text);
		// The second butterfly starts at the right edge, x 480.
		assertEquals(480, foreground.getChildByIndex(BUTTERFLY_2).getX(), 0);
	}

	@Test
	public void theClockShowsTodayAndTheTime() throws Exception {
		this.host.show();
		// One second of frames is enough for the clock's tick to fill in the texts and set the
		// hands.
		this.host.run(1000);
		final Calendar today = Calendar.getInstance();
		assertEquals(String.format(Locale.ROOT, "%02d", today.get(Calendar.DATE)), this.host.text(DATE));
		// The month is expected as the English short name in upper case, for example "MAR",
		// whatever the default locale is.
		assertEquals(new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[today.get(Calendar.MONTH)].toUpperCase(Locale.ROOT), this.host.text(MONTH));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), this.host.text(YEAR));

		// The hands show one of the last ticks, which come every 500 ms.
		boolean shown = false;
		// Tries moments from 0 to 700 ms ago in 50 ms steps, so a tick up to 700 ms old still
		// matches. Seconds and minutes turn 6 degrees each, and the hour hand turns 0.5 degrees
		// per minute of the 12-hour day: 3:20 gives (3*60+20)*0.5 = 100.
		for (long ago = 0; ago <= 700; ago += 50) {
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(today.getTimeInMillis() - ago);
			shown |= this.host.foreground(SECOND).getRotation() == c.get(Calendar.SECOND) * 6f
					&& this.host.foreground(MINUTE).getRotation() == c.get(Calendar.MINUTE) * 6f
					&& this.host.foreground(HOUR).getRotation() == (c.get(Calendar.HOUR) * 60 + c.get(Calendar.MINUTE)) * 0.5f;
		}
		assertTrue(shown);
	}

	@Test
	public void crittersMoveByTheirBodiesWithinTheirRules() throws Exception {
		this.host.show();
		// Each extreme starts beyond anything its critter reaches (-100 for the maxima, 500 for
		// the minimum), so the first frame always replaces it.
		float rabbitMaxX = -100, butterflyMaxX = -100, butterfly2MinX = 500;
		int rabbitPausedFrames = 0;
		// NaN marks a tile not seen yet, so only the first x on tiles 4, 16 and 18 is kept; tile
		// 14 keeps its last x instead.
		float tommyXAtTile4 = Float.NaN, tommyXAtTile14 = 0, tommyXAtTile16 = Float.NaN, tommyXAtTile18 = Float.NaN;
		long timerThreadsBeforeRabbitTurns = 0, timerThreadsAfterRabbitTurns = 0;
		// 15 s in 16 ms frames is 938 passes, t from 0 to 14992.
		for (long t = 0; t < 15000; t += 16) {
			// The rabbit reaches x 144 at 6.25 s; each frame it waits there schedules a Timer.
			if (t == 6000) timerThreadsBeforeRabbitTurns = timerThreads();
			// 6000 and 9008 are multiples of 16 (375 and 563 frames), so t equals each of them on
			// exactly one pass.
			if (t == 9008) timerThreadsAfterRabbitTurns = timerThreads();
			final float rabbitX = this.host.foreground(RABBIT).getX();
			this.host.run(16);
			final float rabbitMoved = this.host.foreground(RABBIT).getX() - rabbitX;
			rabbitMaxX = Math.max(rabbitMaxX, this.host.foreground(RABBIT).getX());
			// A frame in which x did not change counts as paused; more than 60 such frames is
			// about a second of standing still.
			rabbitPausedFrames += (rabbitMoved == 0) ? 1 : 0;
			butterflyMaxX = Math.max(butterflyMaxX, this.host.foreground(BUTTERFLY).getX());
			butterfly2MinX = Math.min(butterfly2MinX, this.host.foreground(BUTTERFLY_2).getX());
			for (final int butterfly : new int[] {BUTTERFLY, BUTTERFLY_2}) {
				final float y = this.host.foreground(butterfly).getY();
				// Both butterflies must stay strictly between y 295 and 655 on every frame.
				assertTrue("butterfly y " + y, y > 295 && y < 655);
			}
			for (int bird = BIRD_1; bird < BIRD_1 + 5; bird++) {
				final float y = this.host.foreground(bird).getY();
				assertTrue("bird y " + y, y > 379 && y < 449); // some start at 380, below the band
			}
			// Tommy's y stays at 650 on every frame while he walks and stands.
			assertEquals(650, this.host.foreground(TOMMY).getY(), 0.5f);
			final int tommyTile = this.host.animated(TOMMY).getCurrentTileIndex();
			final float tommyX = this.host.foreground(TOMMY).getX();
			// Tommy's connector reads the tile a frame late, so standing starts on tile 4.
			if (tommyTile == 4 && Float.isNaN(tommyXAtTile4)) tommyXAtTile4 = tommyX;
			if (tommyTile == 14) tommyXAtTile14 = tommyX;
			if (tommyTile == 16 && Float.isNaN(tommyXAtTile16)) tommyXAtTile16 = tommyX;
			if (tommyTile == 18 && Float.isNaN(tommyXAtTile18)) tommyXAtTile18 = tommyX;
		}
		// The rabbit stops at x 144 for half a second and again at -56 for a second, and walks back.
		assertEquals(144, rabbitMaxX, 0.6f);
		assertTrue("paused frames " + rabbitPausedFrames, rabbitPausedFrames > 60);
		assertTrue(this.host.foreground(RABBIT).getX() > -56);
		// From 6 s to 9.008 s, fewer than 5 new Timer threads may appear, so waiting at a turning
		// point must not leave one thread behind per frame.
		assertTrue(timerThreadsBeforeRabbitTurns + " -> " + timerThreadsAfterRabbitTurns + " Timer threads",
				timerThreadsAfterRabbitTurns < timerThreadsBeforeRabbitTurns + 5);
		// The first butterfly turns back at the right edge, the second at the left.
		assertEquals(480, butterflyMaxX, 1.5f);
		// At the end the first butterfly is no longer flipped and has flown back below x 470.
		assertFalse(this.host.animated(BUTTERFLY).isFlippedHorizontal());
		assertTrue(this.host.foreground(BUTTERFLY).getX() < 470);
		assertEquals(0, butterfly2MinX, 1.5f);
		assertTrue(this.host.foreground(BUTTERFLY_2).getX() > 200);
		// Tommy walks on tile 2 (1 m/s), stands on tiles 3 to 14 and walks at 2 m/s on tiles 16 and 17.
		assertEquals(296, tommyXAtTile4, 1);
		assertEquals(tommyXAtTile4, tommyXAtTile14, 0.01f);
		assertEquals(64, tommyXAtTile18 - tommyXAtTile16, 2);
	}

	@Test
	public void tapsPlayWhatWasTappedAndPutItBackToRest() throws Exception {
		this.host.show();
		// A down without an up, and a tap on the rabbit, change nothing.
		this.host.touch(MotionEvent.ACTION_DOWN, TOMMY);
		this.host.tap(RABBIT);
		// 300 ms is more than the 200 ms a tap on Tommy needs to lift him. So y still being 650
		// shows that the lone down and the rabbit tap did nothing.
		this.host.run(300);
		assertEquals(650, this.host.foreground(TOMMY).getY(), 0.5f);
		assertFalse(this.host.animated(MAIN_BIRD).isAnimationRunning());

		this.host.tap(TOMMY);
		this.host.tap(MAIN_BIRD);
		this.host.tap(CHEM);
		this.host.run(200);
		assertTrue(this.host.foreground(TOMMY).getY() < 645);
		assertTrue(this.host.animated(MAIN_BIRD).isAnimationRunning());
		assertTrue(this.host.animated(CHEM).isAnimationRunning());
		// After 700 ms more, Tommy is back at y 650.
		this.host.run(700);
		assertEquals(650, this.host.foreground(TOMMY).getY(), 0.5f);
		// The clock's Timer may play the chem at random too, so it is caught the frame it stops.
		assertRestsWithin(400, 1, CHEM);
		// The main bird comes to rest on tile 2 and the chem on tile 1 once their plays end.
		assertRestsWithin(600, 2, MAIN_BIRD);

		// The owl's own play runs from 1.5 s to 4 s after the start.
		this.host.run(2700);
		this.host.tap(OWL);
		this.host.run(300);
		assertTrue(this.host.animated(OWL).isAnimationRunning());
		this.host.run(1300);
		// 1.3 s after the check, the owl is back on tile 0.
		assertResting(0, OWL);
	}

	@Test
	public void theOwlAndTheMainBirdPlayOnTheirTimers() throws Exception {
		this.host.show();
		// The owl plays by 2 s and rests on tile 0 by 4.3 s while the main bird still rests on
		// tile 2. The main bird then plays by 5 s and rests again by 7.3 s.
		this.host.run(2000);
		assertTrue(this.host.animated(OWL).isAnimationRunning());
		this.host.run(2300);
		assertResting(0, OWL);
		assertResting(2, MAIN_BIRD);
		this.host.run(700);
		assertTrue(this.host.animated(MAIN_BIRD).isAnimationRunning());
		this.host.run(2300);
		assertResting(2, MAIN_BIRD);
	}

	@Test
	public void scrollingEasesTheLayersTowardTheirTargets() throws Exception {
		this.host.show();
		final Entity sky = this.host.scene().getChildByIndex(0);
		final Entity foreground = this.host.scene().getChildByIndex(1);
		// Offset 0.5 with a step of 0.25 and a pixel offset of -270. The sky eases toward -125 and
		// the foreground toward -25, and the first 16 ms frame covers a fifth of the way, -25 and
		// -5.
		this.host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -270, 0);
		this.host.run(16);
		assertEquals(-25, sky.getX(), 0.01f);
		assertEquals(-5, foreground.getX(), 0.01f);
		this.host.run(1000);
		assertEquals(-125, sky.getX(), 0.1f);
		assertEquals(-25, foreground.getX(), 0.1f);
		// Scrolling back to offset 0 brings both layers back to x 0 within a second.
		this.host.engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		this.host.run(1000);
		assertEquals(0, sky.getX(), 0.1f);
		assertEquals(0, foreground.getX(), 0.1f);
	}

	@Test
	public void rotationScalesTheSkyAndSqueezesTheScene() {
		final Configuration configuration = new Configuration(this.host.service.getResources().getConfiguration());
		configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		this.host.service.onConfigurationChanged(configuration); // before the scene exists: ignored
		this.host.show();
		final Entity skySprite = this.host.scene().getChildByIndex(0).getChildByIndex(0);
		this.host.service.onConfigurationChanged(configuration);
		// In landscape the sky sprite grows to 1.5 both ways and the whole scene is squeezed to
		// 0.8 across; portrait puts both back to 1.
		assertEquals(1.5f, skySprite.getScaleX(), 0);
		assertEquals(1.5f, skySprite.getScaleY(), 0);
		assertEquals(0.8f, this.host.scene().getScaleX(), 0);
		configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
		this.host.service.onConfigurationChanged(configuration);
		assertEquals(1, skySprite.getScaleX(), 0);
		assertEquals(1, this.host.scene().getScaleX(), 0);
	}

	/**
	 * java.util.Timer names its threads Timer-0, Timer-1 and so on, so this counts the live Timer
	 * threads in the JVM.
	 */
	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	private void assertSize(final float pWidth, final float pHeight, final int pIndex) {
		final Sprite sprite = (Sprite) this.host.foreground(pIndex);
		assertEquals(pWidth, sprite.getWidth(), 0);
		assertEquals(pHeight, sprite.getHeight(), 0);
	}

	/**
	 * Steps 16 ms frames until the animation stops or pMillis runs out, then checks the resting
	 * tile. Stopping on the frame it ends keeps a random replay from being read as still running.
	 */
	private void assertRestsWithin(final long pMillis, final int pTileIndex, final int pIndex) throws InterruptedException {
		for (long t = 0; t < pMillis && this.host.animated(pIndex).isAnimationRunning(); t += 16) {
			this.host.run(16);
		}
		assertResting(pTileIndex, pIndex);
	}

	private void assertResting(final int pTileIndex, final int pIndex) {
		final AnimatedSprite sprite = this.host.animated(pIndex);
		assertFalse(sprite.isAnimationRunning());
		assertEquals(pTileIndex, sprite.getCurrentTileIndex());
	}
}
