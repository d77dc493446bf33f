/*
 * Runs the wallpaper once through WallpaperHost and prints what it shows rather than asserting
 * anything. It first takes five one-second snapshots of the date texts, the hand angles, the owl
 * and main-bird tiles and the moving critters' positions. Then it prints what taps on Tommy, the
 * owl, the chem, the main bird and the rabbit do, a scroll out and back, and a turn to landscape
 * and back. All steps share one host and run in order, so each reading depends on the time already
 * passed.
 */
package com.bririvio.toonclocklivewallpaperfree;

import static com.bririvio.toonclocklivewallpaperfree.WallpaperHost.*;

import android.content.res.Configuration;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the wallpaper as the system would and prints what it shows: mvn test -Dtest=WallpaperStart */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	/**
	 * MOVING and MOVING_NAMES are read side by side by index, so a new critter needs an entry in
	 * both, in the same place.
	 */
	private static final int[] MOVING = {BIRD_1, BIRD_1 + 1, BIRD_1 + 2, BIRD_1 + 3, BIRD_1 + 4, RABBIT, TOMMY, BUTTERFLY, BUTTERFLY_2};
	private static final String[] MOVING_NAMES = {"bird1", "bird2", "bird3", "bird4", "bird5", "rabbit", "tommy", "butterfly", "butterfly2"};

	@Test
	public void start() throws Exception {
		final WallpaperHost host = new WallpaperHost().show();
		for (int second = 1; second <= 5; second++) {
			host.run(1000);
			System.out.printf("t=%ds date %s %s %s, hands h=%.1f m=%.1f s=%.1f, owl tile %d, main bird tile %d%n", second,
					host.text(DATE), host.text(MONTH), host.text(YEAR), host.foreground(HOUR).getRotation(), host.foreground(MINUTE).getRotation(),
					host.foreground(SECOND).getRotation(), host.animated(OWL).getCurrentTileIndex(), host.animated(MAIN_BIRD).getCurrentTileIndex());
			final StringBuilder positions = new StringBuilder("   ");
			for (int i = 0; i < MOVING.length; i++) {
				final Entity sprite = host.foreground(MOVING[i]);
				positions.append(String.format(" %s(%.0f,%.0f)", MOVING_NAMES[i], sprite.getX(), sprite.getY()));
			}
			System.out.println(positions);
		}

		host.tap(TOMMY);
		host.run(300);
		// This printf leaves the line open, and the next one finishes it with Tommy's y at 1.3 s.
		System.out.printf("tap on tommy: y %.1f after 0.3 s", host.foreground(TOMMY).getY());
		host.run(1000);
		System.out.printf(", %.1f after 1.3 s%n", host.foreground(TOMMY).getY());
		// tapped and tappedNames are read side by side by index. Each tapped sprite gets 2 s, its
		// tile printed at 0.5 s and again at the end.
		final int[] tapped = {OWL, CHEM, MAIN_BIRD};
		final String[] tappedNames = {"owl", "chem", "main bird"};
		for (int i = 0; i < tapped.length; i++) {
			host.tap(tapped[i]);
			host.run(500);
			System.out.printf("tap on %s: tile %d after 0.5 s", tappedNames[i], host.animated(tapped[i]).getCurrentTileIndex());
			host.run(1500);
			System.out.printf(", rests on tile %d after 2 s%n", host.animated(tapped[i]).getCurrentTileIndex());
		}
		host.tap(RABBIT);
		host.run(300);
		System.out.printf("tap on rabbit: it walks on (x %.0f), tommy stays at y %.0f%n", host.foreground(RABBIT).getX(), host.foreground(TOMMY).getY());

		// The same offsets as the scrolling test: halfway, a step of 0.25 and -270 px.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -270, 0);
		host.run(1000);
		System.out.printf("scrolled to 0.5: sky layer x %.1f, foreground x %.1f%n", host.scene().getChildByIndex(0).getX(), host.scene().getChildByIndex(1).getX());
		host.engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		host.run(1000);
		System.out.printf("scrolled back to 0: sky layer x %.1f, foreground x %.1f%n", host.scene().getChildByIndex(0).getX(), host.scene().getChildByIndex(1).getX());

		// A copy of the current configuration, so setting its orientation leaves the service's own
		// Configuration object untouched.
		final Configuration configuration = new Configuration(host.service.getResources().getConfiguration());
		for (final int orientation : new int[] {Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT}) {
			configuration.orientation = orientation;
			// Landscape comes first and portrait last, so the scene ends at the scale it started
			// with.
			host.service.onConfigurationChanged(configuration);
			System.out.printf("orientation %d: sky scale %.1f, scene x scale %.1f%n", orientation,
					host.scene().getChildByIndex(0).getChildByIndex(0).getScaleX(), host.scene().getScaleX());
		}
	}
}
