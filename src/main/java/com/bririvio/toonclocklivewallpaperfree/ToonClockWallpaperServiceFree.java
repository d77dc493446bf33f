/*
 * Runs an animated cartoon clock scene as an Android live wallpaper built on AndEngine. It packs
 * bitmap assets into texture atlases and builds a fixed 480x800 scene from a sky layer and a
 * foreground layer. Creatures move on Box2D kinematic bodies, and bounds checks on each physics
 * step steer their velocities. The base service calls the hooks in order (engine options,
 * resources, scene, populate), so regions, font and physics world exist before sprites and bodies
 * use them. java.util.Timer threads drive the clock hands, date texts, idle animations and the end
 * of tap-triggered animations. The launcher's page offset is eased toward on every frame for
 * parallax.
 */
package com.bririvio.toonclocklivewallpaperfree;

import android.content.res.Configuration;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * Fields are shared between the engine's update callbacks, the touch handlers and several Timer
 * background threads. The sprites and bodies created in onPopulateScene are reached from those
 * threads through these fields or through captured final locals.
 */
public class ToonClockWallpaperServiceFree extends BaseLiveWallpaperService{

	/*
	  All resources have been drawn with 480*800 frame
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;
	/**
	 * Fixed 480x800 world view at the origin; all sprite coordinates and bounds below are in this
	 * frame, whatever the device resolution.
	 */
	private Camera camera;
	/**
	 * Created in onCreateScene and filled in onPopulateScene; onConfigurationChanged rescales it,
	 * so it can be null if the configuration changes before the scene exists.
	 */
	private Scene scene;
	/**
	 * Set by initPhysics, which must run before any PhysicsFactory.createBoxBody call, since every
	 * body is created inside this world.
	 */
	private PhysicsWorld physicsWorld;

	/**
	 * Kept as a field only so onConfigurationChanged can rescale the sky image when the device
	 * turns to landscape.
	 */
	private Sprite backgroundSprite;

	/**
	 * Five atlases grouped by the size of the images they hold; regions are only placed into them
	 * when build runs, so every region must be created from an atlas before that atlas is built.
	 */
	private BuildableBitmapTextureAtlas wide_atlas;
	private BuildableBitmapTextureAtlas semi_wide_atlas;
	private BuildableBitmapTextureAtlas medium_atlas;
	private BuildableBitmapTextureAtlas small_atlas;
	private BuildableBitmapTextureAtlas very_small_atlas;

	/**
	 * Tiled regions whose column and row counts in onCreateResources decide how many animation
	 * frames an AnimatedSprite made from them can show.
	 */
	private TiledTextureRegion mBackgroundTextureRegion;
	private TiledTextureRegion mForegroundTextureRegion;
	private TiledTextureRegion mTreeTopTextureRegion;
	private TiledTextureRegion mTreeTextureRegion;
	private TiledTextureRegion mTommyHouseTextureRegion;
	private TiledTextureRegion mSmallHouseTextureRegion;
	private TiledTextureRegion mFullDateTextureRegion;
	private TiledTextureRegion mLeafTextureRegion;
	private TiledTextureRegion mRabbitTextureRegion;
	private TiledTextureRegion mButterflyTextureRegion;
	private TiledTextureRegion mButterfly2TextureRegion;
	private TiledTextureRegion mMainBirdTextureRegion;
	private TiledTextureRegion mTommyTextureRegion;
	private TiledTextureRegion mOwlTextureRegion;
	private TiledTextureRegion mPendulumTextureRegion;
	private TiledTextureRegion mHrTextureRegion;
	private TiledTextureRegion mMinTextureRegion;
	private TiledTextureRegion mSecTextureRegion;
	private TiledTextureRegion mClockCenterTextureRegion;
	private TiledTextureRegion mChemTextureRegion;
	private TiledTextureRegion mCatEyeTextureRegion;
	private TiledTextureRegion mbackBird1TextureRegion;
	private TiledTextureRegion mbackBird2TextureRegion;
	private TiledTextureRegion mbackBird3TextureRegion;
	private TiledTextureRegion mCowTextureRegion;


	/**
	 * Parent entities used for parallax: moveLayers shifts each one's x, and every child moves
	 * with its parent. The sky layer is attached first, so the foreground draws on top of it.
	 */
	private Entity layer_sky;
	private Entity layer_foreground;

	/**
	 * Font for the three date texts, created and loaded in onCreateResources before
	 * onPopulateScene builds any Text with it.
	 */
	private Font mFont;

	private int tommy_dir = 1; // 1 - RIGHT/ -1 - LEFT

	/**
	 * Current time and date, written by the clock timer thread every half second. hr holds
	 * Calendar.HOUR, so it ranges 0 to 11, and mth is zero-based as Calendar.MONTH returns it.
	 */
	private int sec = 0;
	private int hr = 0;
	private int min = 0;
	private int dt = 0;
	private int mth = 0;
	private int yr = 0;

	/**
	 * Last values shown on the date texts. -1 is never a real date, month or year, so the first
	 * clock tick always writes all three texts; later ticks write a text only when its value
	 * changes.
	 */
	private int prev_dt = -1;
	private int prev_mth = -1;
	private int prev_yr = -1;

	/**
	 * Bodies kept as fields so the connectors, touch handlers and timer tasks can read and change
	 * their velocities after onPopulateScene returns.
	 */
	private Body body_rabbit;
	private Body body_butterfly;
	private Body body_butterfly2;
	private Body body_tommy;
	private Body body_bird1;
	private Body body_bird2;
	private Body body_bird3;
	private Body body_bird4;
	private Body body_bird5;

	/**
	 * Latest horizontal wallpaper offset from the launcher, normally from 0 to 1; written by
	 * onOffsetsChanged and read by moveLayers on every frame.
	 */
	private static float mTargetOffset;
	private static final float move_tree_x = 30.0F;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The camera is created here because EngineOptions needs it, and the base service asks for
		// engine options before it loads resources or builds the scene.
		this.camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument asks for full screen. RatioResolutionPolicy keeps the 480:800 aspect
		// ratio by scaling the view to fit and leaving bars on the extra side, and portrait is
		// locked.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.camera);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass handles the change first; the wallpaper only adjusts scales afterwards.
		super.onConfigurationChanged(newConfig);
		// Before onPopulateScene runs, backgroundSprite is null and scene may be null; the
		// NullPointerException this throws is swallowed, so an early configuration change just
		// leaves the scales as they are.
		try {
			// In landscape the sky is enlarged to 1.5 and the whole scene is squeezed to 0.8 of
			// its width; portrait restores both to 1.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				backgroundSprite.setScale(1.5f);
				scene.setScaleX(0.8f);
			} else {
				backgroundSprite.setScale(1);
				scene.setScaleX(1.0f);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		try {
			// Every asset name below is resolved under the gfx folder of the app's assets.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

			// Atlas sizes in pixels must be large enough to pack every image assigned to them, or
			// build throws. TextureOptions.DEFAULT uses nearest filtering, while the BILINEAR
			// atlases smooth their images when they are scaled or rotated, as the clock hands are.
			this.wide_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1022, 1076, TextureOptions.DEFAULT);
			this.semi_wide_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1010, 1930, TextureOptions.DEFAULT);
			this.medium_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 324, 920, TextureOptions.BILINEAR);
			this.small_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 202, 194, TextureOptions.DEFAULT);
			this.very_small_atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 14, 130, TextureOptions.BILINEAR);

			// Each call only reserves a region in an atlas. The last two arguments are columns and
			// rows, so "left_leaf.png" with 8, 1 yields 8 frames laid out side by side in one row.
			this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "sky.png", 1, 1);
			this.mForegroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.wide_atlas, this, "foreground.png", 1, 1);
			this.mTreeTopTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.wide_atlas, this, "tree_top.png", 1, 1);
			this.mTommyHouseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.medium_atlas, this, "tommy_house.png", 1, 1);
			this.mSmallHouseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.medium_atlas, this, "small_house.png", 1, 1);
			this.mFullDateTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.small_atlas, this, "full_date.png", 1, 1);
			this.mLeafTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "left_leaf.png", 8, 1);
			this.mRabbitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "rabbit.png", 16, 1);
			this.mButterflyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "butterfly.png", 6, 1);
			// Four columns by four rows gives 16 frames, indexed row by row from 0 to 15.
			this.mButterfly2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.medium_atlas, this, "butterfly2.png", 4, 4);
			this.mMainBirdTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "bird_main.png", 6, 1);
			// 21 columns give tile indices 0 to 20; Tommy's connector picks his walking speed from
			// these indices.
			this.mTommyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "tommy.png", 21, 1);
			this.mOwlTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.wide_atlas, this, "owl.png", 11, 1);
			this.mPendulumTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.wide_atlas, this, "pendulum.png", 17, 1);
			// The three hand images share the small bilinear atlas because the hands are rotated
			// every half second and need smoothing.
			this.mSecTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.very_small_atlas, this, "sec.png", 1, 1);
			this.mMinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.very_small_atlas, this, "min.png", 1, 1);
			this.mHrTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.very_small_atlas, this, "hour.png", 1, 1);
			this.mClockCenterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "clock_center.png", 1, 1);
			this.mChemTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "chem.png", 3, 1);
			this.mCatEyeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "cat_eye.png", 3, 1);
			this.mTreeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.medium_atlas, this, "tree_trunk.png", 1, 1);
			this.mbackBird1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "back_bird_1.png", 4, 1);
			this.mbackBird2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "back_bird_2.png", 4, 1);
			this.mbackBird3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.semi_wide_atlas, this, "back_bird_3.png", 4, 1);
			// A 3x3 grid gives the cow 9 frames.
			this.mCowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.small_atlas, this, "sp_cow.png", 3, 3);

			try {
				// Packs the regions with no border spacing, source spacing or padding, then
				// uploads the atlas to the GPU. If one build throws, the atlases after it in this
				// block are neither built nor loaded.
				this.wide_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
				this.wide_atlas.load();

				this.semi_wide_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
				this.semi_wide_atlas.load();

				this.medium_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
				this.medium_atlas.load();

				this.small_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
				this.small_atlas.load();

				this.very_small_atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
				this.very_small_atlas.load();

			} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
				// A packing failure is only logged; the method carries on to load the font.
				Debug.e(e);
			}

			// The font texture is separate from the image atlases and must be loaded before any
			// Text uses mFont.
			FontFactory.setAssetBasePath("font/");
			// 256x256 texture that the font fills with glyphs as they are needed; it is separate
			// from the bitmap atlases.
			final ITexture fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256,
					TextureOptions.BILINEAR);
			// Size 48 with antialiasing, drawn white; each Text later recolors and scales it to
			// half size.
			this.mFont = FontFactory.createFromAsset(this.getFontManager(), fontTexture, this.getAssets(),
					"ICBMSS25.ttf", 48, true, Color.WHITE_ARGB_PACKED_INT);

			this.mFont.load();

		} catch (final Exception e) {
			// Any other failure while loading resources is logged and not rethrown, so the engine
			// still proceeds to build the scene.
			Debug.e(e);
		}
		// The engine waits for this callback before it calls onCreateScene, so it has to run even
		// when loading failed.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
			this.scene = new Scene();
			// Runs on every engine update, before onPopulateScene has created the layers;
			// moveLayers dereferences the layer fields, so they must exist by the time updates
			// begin.
			this.scene.registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void onUpdate(final float pSecondsElapsed) {
					// Eases both layers toward the offset most recently stored by
					// onOffsetsChanged.
					moveLayers();
				}

				@Override
				public void reset() {
				}
			});

		// Hands the empty scene back to the engine, which passes it to onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// The physics world is created and registered on the scene before any body is made, so its
		// step runs on every scene update.
		initPhysics(this.scene);

		// The layers are created before any sprite so that each sprite can be attached to its
		// layer as soon as it is built.
		layer_sky = new Entity();
		layer_foreground = new Entity();

		//Construct Physics Object Fixture
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f,0.5f);

		// The sky starts at x -200, wider than the screen, so the parallax shift never exposes its
		// edge.
		backgroundSprite = new Sprite(-200, 250, mBackgroundTextureRegion,this.getVertexBufferObjectManager());
		layer_sky.attachChild(backgroundSprite);
		// The sky layer is attached to the scene now and the foreground layer only at the end, so
		// the foreground draws over it.
		this.scene.attachChild(layer_sky);

		Sprite foregroundSprite = new Sprite(-200, 530, mForegroundTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(foregroundSprite);


		// Back bird pattern, repeated for five birds: a kinematic body carries the sprite, and the
		// connector below steers it inside a flight band. Culling skips drawing while the bird is
		// off screen.
		final AnimatedSprite sp_bird1 = new AnimatedSprite(-80, 400, this.mbackBird1TextureRegion,this.getVertexBufferObjectManager());
		sp_bird1.setCullingEnabled(true);
		sp_bird1.setScale(0.5f);
		sp_bird1.animate(100);
		// A kinematic body ignores gravity and collisions and moves only by the velocity set on
		// it, so every direction change here is done by setLinearVelocity.
		this.body_bird1 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_bird1, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_bird1.setLinearVelocity(0.9f, 0.2f);
		// The flags make the connector copy the body's position to the sprite but leave the
		// sprite's rotation alone, so the bird never tilts.
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_bird1, body_bird1, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// super.onUpdate first moves the sprite to the body's new position, so the checks
				// below see the current frame.
				super.onUpdate(pSecondsElapsed);
				// Past the left edge the bird turns back right and gets a fresh climb speed
				// between 1 and 2, so each pass differs in height.
				if(sp_bird1.getX() <= -85) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 1) + 1;
					sp_bird1.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_bird1.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird1.getLinearVelocity().x*-1, y);
				}
				// Past x 510, which is 30 beyond the right edge, both velocity components flip,
				// and the sprite is mirrored to face left.
				if(sp_bird1.getX() >= CAMERA_WIDTH + 30) {
					ToonClockWallpaperServiceFree.this.body_bird1.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird1.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_bird1.getLinearVelocity().y*-1);
					sp_bird1.setFlippedHorizontal(true);
				}
				// These two checks hold the bird between y 388 and 447 by forcing a fixed vertical
				// speed back into the band; they run after the edge checks and override their y
				// value.
				if(sp_bird1.getY() > 447) {
					ToonClockWallpaperServiceFree.this.body_bird1.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird1.getLinearVelocity().x, -1.5f);
				}
				if(sp_bird1.getY() < 388) {
					ToonClockWallpaperServiceFree.this.body_bird1.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird1.getLinearVelocity().x, 1.5f);
				}
				// Keeps the horizontal speed from lingering near zero after the flips above.
				correct_velx(ToonClockWallpaperServiceFree.this.body_bird1);
			}
		});
		layer_foreground.attachChild(sp_bird1);

		// Same pattern with its own texture, a smaller scale and a left turn-around point at -80.
		final AnimatedSprite sp_bird2 = new AnimatedSprite(-75, 430, this.mbackBird2TextureRegion,this.getVertexBufferObjectManager());
		sp_bird2.setCullingEnabled(true);
		sp_bird2.setScale(0.4f);
		sp_bird2.animate(100);
		this.body_bird2 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_bird2, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_bird2.setLinearVelocity(0.9f, 0.2f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_bird2, body_bird2, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				if(sp_bird2.getX() <= -80) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 1) + 1;
					sp_bird2.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_bird2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird2.getLinearVelocity().x*-1, y);
				}
				if(sp_bird2.getX() >= CAMERA_WIDTH + 30) {
					ToonClockWallpaperServiceFree.this.body_bird2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird2.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_bird2.getLinearVelocity().y*-1);
					sp_bird2.setFlippedHorizontal(true);
				}
				if(sp_bird2.getY() > 447) {
					ToonClockWallpaperServiceFree.this.body_bird2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird2.getLinearVelocity().x, -1.5f);
				}
				if(sp_bird2.getY() < 388) {
					ToonClockWallpaperServiceFree.this.body_bird2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird2.getLinearVelocity().x, 1.5f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_bird2);
			}
		});
		layer_foreground.attachChild(sp_bird2);

		// Same pattern, starting higher at y 380 and turning around at -75.
		final AnimatedSprite sp_bird3 = new AnimatedSprite(-70, 380, this.mbackBird3TextureRegion,this.getVertexBufferObjectManager());
		sp_bird3.setCullingEnabled(true);
		sp_bird3.setScale(0.4f);
		sp_bird3.animate(100);
		this.body_bird3 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_bird3, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_bird3.setLinearVelocity(0.9f, 0.2f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_bird3, body_bird3, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				if(sp_bird3.getX() <= -75) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 1) + 1;
					sp_bird3.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_bird3.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird3.getLinearVelocity().x*-1, y);
				}
				if(sp_bird3.getX() >= CAMERA_WIDTH + 30) {
					ToonClockWallpaperServiceFree.this.body_bird3.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird3.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_bird3.getLinearVelocity().y*-1);
					sp_bird3.setFlippedHorizontal(true);
				}
				if(sp_bird3.getY() > 447) {
					ToonClockWallpaperServiceFree.this.body_bird3.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird3.getLinearVelocity().x, -1.5f);
				}
				if(sp_bird3.getY() < 388) {
					ToonClockWallpaperServiceFree.this.body_bird3.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird3.getLinearVelocity().x, 1.5f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_bird3);
			}
		});
		layer_foreground.attachChild(sp_bird3);

		// Reuses the first bird's texture; it is slower (0.7) and bounces within the band at 1
		// instead of 1.5.
		final AnimatedSprite sp_bird4 = new AnimatedSprite(-100, 380, this.mbackBird1TextureRegion,this.getVertexBufferObjectManager());
		sp_bird4.setCullingEnabled(true);
		sp_bird4.setScale(0.4f);
		sp_bird4.animate(100);
		this.body_bird4 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_bird4, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_bird4.setLinearVelocity(0.7f, 0.1f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_bird4, body_bird4, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				if(sp_bird4.getX() <= -105) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 1) + 1;
					sp_bird4.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_bird4.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird4.getLinearVelocity().x*-1, y);
				}
				if(sp_bird4.getX() >= CAMERA_WIDTH + 30) {
					ToonClockWallpaperServiceFree.this.body_bird4.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird4.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_bird4.getLinearVelocity().y*-1);
					sp_bird4.setFlippedHorizontal(true);
				}
				if(sp_bird4.getY() > 447) {
					ToonClockWallpaperServiceFree.this.body_bird4.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird4.getLinearVelocity().x, -1f);
				}
				if(sp_bird4.getY() < 388) {
					ToonClockWallpaperServiceFree.this.body_bird4.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird4.getLinearVelocity().x, 1f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_bird4);
			}
		});
		layer_foreground.attachChild(sp_bird4);

		// Reuses the second bird's texture with the slower speeds of the fourth bird and a
		// turn-around point at -90.
		final AnimatedSprite sp_bird5 = new AnimatedSprite(-85, 380, this.mbackBird2TextureRegion,this.getVertexBufferObjectManager());
		sp_bird5.setCullingEnabled(true);
		sp_bird5.setScale(0.4f);
		sp_bird5.animate(100);
		this.body_bird5 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_bird5, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_bird5.setLinearVelocity(0.7f, 0.1f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_bird5, body_bird5, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				if(sp_bird5.getX() <= -90) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 1) + 1;
					sp_bird5.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_bird5.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird5.getLinearVelocity().x*-1, y);
				}
				if(sp_bird5.getX() >= CAMERA_WIDTH + 30) {
					ToonClockWallpaperServiceFree.this.body_bird5.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird5.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_bird5.getLinearVelocity().y*-1);
					sp_bird5.setFlippedHorizontal(true);
				}
				if(sp_bird5.getY() > 447) {
					ToonClockWallpaperServiceFree.this.body_bird5.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird5.getLinearVelocity().x, -1f);
				}
				if(sp_bird5.getY() < 388) {
					ToonClockWallpaperServiceFree.this.body_bird5.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_bird5.getLinearVelocity().x, 1f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_bird5);
			}
		});
		layer_foreground.attachChild(sp_bird5);

		// Static scenery follows the birds in attach order, so the tree top and houses draw over
		// them.
		Sprite treeTopSprite = new Sprite(-200, 70, mTreeTopTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(treeTopSprite);

		Sprite smallHouseSprite = new Sprite(265, 82, mSmallHouseTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(smallHouseSprite);

		// Nine frames at one second each; the clock tick also mirrors the cow at random.
		final AnimatedSprite sp_cow = new AnimatedSprite(400, 600, this.mCowTextureRegion,this.getVertexBufferObjectManager());
		sp_cow.animate(1000);
		layer_foreground.attachChild(sp_cow);

		Sprite tommyHouseSprite = new Sprite(270, 485, mTommyHouseTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(tommyHouseSprite);

		// Not animated here, so it shows frame 0 until the clock tick occasionally plays its three
		// frames once.
		final AnimatedSprite sp_cat = new AnimatedSprite(140, 388, this.mCatEyeTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_cat);

		Sprite sp_tree = new Sprite(17.5f, 238, mTreeTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_tree);

		// Backing plate for the date, drawn at 60% size under the three texts added next.
		Sprite sp_date = new Sprite(71, 520, mFullDateTextureRegion,this.getVertexBufferObjectManager());
		sp_date.setScale(0.6f, 0.6f);
		layer_foreground.attachChild(sp_date);

		// Empty text with room for 2 characters, enough for getDay's zero-padded day; the clock
		// tick fills it.
		final Text currDate = new Text(115, 532, this.mFont, "", 2, this.getVertexBufferObjectManager());
		currDate.setScale(0.5f);
		currDate.setColor(0, 0, 0);
		layer_foreground.attachChild(currDate);

		// Room for 3 characters, matching getMonth's abbreviations.
		final Text currMonth = new Text(156, 532, this.mFont, "", 3, this.getVertexBufferObjectManager());
		currMonth.setScale(0.5f);
		currMonth.setColor(0, 0, 0);
		layer_foreground.attachChild(currMonth);

		// Room for 4 characters, so a four-digit year fits; unlike the other two texts it is drawn
		// white.
		final Text currYear = new Text(118, 561, this.mFont, "", 4, this.getVertexBufferObjectManager());
		currYear.setColor(1, 1, 1, 1);
		currYear.setScale(0.5f);	
		layer_foreground.attachChild(currYear);

		// Eight-frame swaying leaf at 1.5 seconds per frame. The same region is reused by two
		// other leaves with different speeds and scales.
		AnimatedSprite left_leaf = new AnimatedSprite(43, 419, this.mLeafTextureRegion,this.getVertexBufferObjectManager());
		left_leaf.animate(1500);
		layer_foreground.attachChild(left_leaf);

		// Tapping plays the animation at 100 ms per frame until a timer puts it back to rest.
		final AnimatedSprite sp_chem = new AnimatedSprite(138, 447, this.mChemTextureRegion,this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the finger lifting counts, so one tap starts one animation and its timer
				// rather than two.
				if (pSceneTouchEvent.isActionUp()) {
					this.animate(100);
					final Timer chem_timer = new Timer();
					final AnimatedSprite sprite = this;
					// A period of 100000 ms with chem_timer.cancel() on the first run makes this a
					// one-shot: the animation returns to rest frame 1 after one second.
					chem_timer.schedule(new TimerTask() {
						public void run() {
							sprite.stopAnimation(1);
							chem_timer.cancel();
						}
					}, 1000, 100000);
					return true;
				}
				return false;
			}
		};
		// Shows the rest frame until the first tap or random trigger.
		sp_chem.stopAnimation(1);
		layer_foreground.attachChild(sp_chem);
		// Without registering a touch area, onAreaTouched is never called.
		this.scene.registerTouchArea(sp_chem);

		// Seventeen-frame swing at 105 ms per frame, looping without end.
		final AnimatedSprite sp_pendulum = new AnimatedSprite(137, 451, this.mPendulumTextureRegion,this.getVertexBufferObjectManager());
		sp_pendulum.animate(105);
		layer_foreground.attachChild(sp_pendulum);

		// Each hand rotates about a point near the base of its image; the sprite positions place
		// those points over the clock centre drawn after them.
		final Sprite sp_hr = new Sprite(165.7f, 357, mHrTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_hr);
		sp_hr.setRotationCenter(6f, 30f);

		final Sprite sp_min = new Sprite(167.5f, 342, mMinTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_min);
		sp_min.setRotationCenter(4, 45);

		final Sprite sp_sec = new Sprite(169, 337, mSecTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_sec);
		sp_sec.setRotationCenter(2.5f, 50f);

		Sprite sp_clock_center = new Sprite(165, 382, mClockCenterTextureRegion,this.getVertexBufferObjectManager());
		layer_foreground.attachChild(sp_clock_center);

		// The stretched 0.8 by 1.2 scale and the slower 2-second frames make this reuse of the
		// leaf region look different from the others.
		AnimatedSprite ex_right_leaf = new AnimatedSprite(400, 425, mLeafTextureRegion,this.getVertexBufferObjectManager());
		ex_right_leaf.setScale(0.8f, 1.2f);
		ex_right_leaf.animate(2000);
		layer_foreground.attachChild(ex_right_leaf);

		// Tapping flaps the bird at 100 ms per frame for 1.5 seconds, then stops it on rest frame
		// 2.
		AnimatedSprite sp_main_bird = new AnimatedSprite(285, 108, this.mMainBirdTextureRegion,this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					this.animate(100);
					final Timer main_bird_timer = new Timer();
					final AnimatedSprite sprite = this;
					// One-shot timer: the task cancels the timer on its first run, so the
					// 100-second period never repeats.
					main_bird_timer.schedule(new TimerTask() {
						public void run() {
							sprite.stopAnimation(2);
							main_bird_timer.cancel();
						}
					}, 1500, 100000);
					return true;
				}

				return false;
			}
		};
		// The bird is drawn 1.5 times larger; its touch area follows the sprite's transform.
		sp_main_bird.setScale(1.5f);
		sp_main_bird.stopAnimation(2);
		layer_foreground.attachChild(sp_main_bird);
		this.scene.registerTouchArea(sp_main_bird);

		// Returning false lets taps on the rabbit go unhandled, yet it is still registered as a
		// touch area below.
		final AnimatedSprite sp_rabbit = new AnimatedSprite(-56, 650, this.mRabbitTextureRegion,this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				return false;
			}

		};
		sp_rabbit.setCullingEnabled(true);
		sp_rabbit.animate(100);
		this.body_rabbit = PhysicsFactory.createBoxBody(this.physicsWorld, sp_rabbit, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		// The rabbit starts walking right at speed 1, with no vertical motion.
		this.body_rabbit.setLinearVelocity(1f, 0);
		this.scene.registerTouchArea(sp_rabbit);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_rabbit, body_rabbit, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// At the left end of its path the rabbit faces right, halts, and a one-shot timer
				// sets it walking right again after one second.
				if(sp_rabbit.getX() <= -56) {
					sp_rabbit.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_rabbit.setLinearVelocity(0, 0);
					final Timer rab1_timer = new Timer();
					rab1_timer.schedule(new TimerTask() {
						@Override
						public void run() {
							ToonClockWallpaperServiceFree.this.body_rabbit.setLinearVelocity(1, 0);
							rab1_timer.cancel();
						}
					}, 1000, 100000);
				}
				// At x 144 it faces left, halts and turns back after half a second, so it paces
				// between x -56 and 144.
				if(sp_rabbit.getX() >= 144) {
					sp_rabbit.setFlippedHorizontal(true);
					ToonClockWallpaperServiceFree.this.body_rabbit.setLinearVelocity(0, 0);
					final Timer rab_timer = new Timer();
					rab_timer.schedule(new TimerTask() {
						@Override
						public void run() {
							ToonClockWallpaperServiceFree.this.body_rabbit.setLinearVelocity(-1, 0);
							rab_timer.cancel();
						}
					}, 500, 100000);
				}
				// A zero x speed passes through unchanged, so the pauses set above are kept.
				correct_velx(ToonClockWallpaperServiceFree.this.body_rabbit);
			}
		});
		layer_foreground.attachChild(sp_rabbit);

		// Tapping Tommy makes him hop: the body moves up at speed 2 for 200 ms, then down until
		// the connector stops him on the ground.
		final AnimatedSprite sp_tommy = new AnimatedSprite(280, 650, this.mTommyTextureRegion,this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					// y grows downward in this scene, so a negative y velocity lifts him.
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().x, -2);
					final Timer tommy_timer = new Timer();
					tommy_timer.schedule(new TimerTask() {
						public void run() {
							ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().x, 2);
							tommy_timer.cancel();
						}
					}, 200, 100000);
					return true;
				}
				return false;
			}

		};
		// Half a second per frame; the connector below reads the current frame to decide his
		// walking speed.
		sp_tommy.setCullingEnabled(true);
		sp_tommy.animate(500);
		this.body_tommy = PhysicsFactory.createBoxBody(this.physicsWorld, sp_tommy, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_tommy.setLinearVelocity(1,0);
		this.scene.registerTouchArea(sp_tommy);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_tommy, body_tommy, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// y 650 is the ground: landing zeroes vertical speed and snaps him back onto it in
				// case the step overshot.
				if(sp_tommy.getY() >= 650) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().x, 0);
					sp_tommy.setY(650);
				}
				// Tommy walks between x 250 and 440. Flipping the x speed here matters little,
				// since the frame checks below reset it from tommy_dir, which is what really sets
				// the direction.
				if(sp_tommy.getX() <= 250) {
					sp_tommy.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
					tommy_dir = 1;
				}
				if(sp_tommy.getX() >= 440) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
					sp_tommy.setFlippedHorizontal(true);
					tommy_dir = -1;
				}

				// Speed follows the frame, so his steps match the drawing. Frames 0-1, 3-14 and 19
				// and above stand still, 2 and 18 move at 1, and 16-17 at 2, all in the tommy_dir
				// direction. Frame 15 matches no branch and keeps the previous speed. No
				// correct_velx runs here, so standing frames stay at zero.
				int tile = sp_tommy.getCurrentTileIndex();
				if((tile==0)||(tile==1)) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(0, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				} else if (tile==2) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(tommy_dir*1, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				} else if ((tile>2)&&(tile<15)) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(0, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				} else if ((tile>=16)&&(tile<=17)) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(tommy_dir*2, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				} else if (tile==18) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(tommy_dir*1, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				} else if((tile>=19)&&(tile<=22)) {
					ToonClockWallpaperServiceFree.this.body_tommy.setLinearVelocity(0, ToonClockWallpaperServiceFree.this.body_tommy.getLinearVelocity().y);
				}				
			}
		});
		layer_foreground.attachChild(sp_tommy);

		// Tapping plays the owl's animation at 100 ms per frame and resets it to frame 0 after 1.5
		// seconds.
		final AnimatedSprite sp_owl = new AnimatedSprite(200, 455, this.mOwlTextureRegion,this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					this.animate(100);
					final Timer owl_timer = new Timer();
					final AnimatedSprite sprite = this;
					owl_timer.schedule(new TimerTask() {
						public void run() {
							sprite.stopAnimation(0);
							owl_timer.cancel();
						}
					}, 1500, 100000);
					return true;
				}

				return false;
			}
		};
		// The owl is drawn 1.5 times larger; it shows frame 0 until tapped or until the minute
		// timer below animates it.
		sp_owl.setScale(1.5f);
		this.scene.registerTouchArea(sp_owl);
		layer_foreground.attachChild(sp_owl);

		// A mirrored, slightly enlarged copy of the leaf, sited near the owl.
		AnimatedSprite right_leaf = new AnimatedSprite(210, 422, this.mLeafTextureRegion,this.getVertexBufferObjectManager());
		right_leaf.setFlippedHorizontal(true);
		right_leaf.setScale(1.1f);
		right_leaf.animate(1000);
		layer_foreground.attachChild(right_leaf);

		// Starts off screen on the left, drifting right and slightly down.
		AnimatedSprite sp_butterfly = new AnimatedSprite(-80, 350, this.mButterflyTextureRegion,this.getVertexBufferObjectManager());
		sp_butterfly.setCullingEnabled(true);
		sp_butterfly.setFlippedHorizontal(true);
		sp_butterfly.animate(100);
		this.body_butterfly = PhysicsFactory.createBoxBody(this.physicsWorld, sp_butterfly, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_butterfly.setLinearVelocity(1.2f, 0.2f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_butterfly, body_butterfly, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Each return from the left picks a new climb speed between 1 and 1.5.
				if(sp_butterfly.getX() <= -80) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 0.5f) + 1;
					sp_butterfly.setFlippedHorizontal(true);
					ToonClockWallpaperServiceFree.this.body_butterfly.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly.getLinearVelocity().x*-1, y);
				}
				// The first butterfly turns at the right screen edge itself and keeps its vertical
				// speed; only its x is flipped.
				if(sp_butterfly.getX() >= CAMERA_WIDTH) {
					ToonClockWallpaperServiceFree.this.body_butterfly.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_butterfly.getLinearVelocity().y);
					sp_butterfly.setFlippedHorizontal(false);
				}
				// Keeps it between y 300 and 650 with fixed return speeds of 1.4 down and 1.3 up.
				if(sp_butterfly.getY() > 650) {
					ToonClockWallpaperServiceFree.this.body_butterfly.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly.getLinearVelocity().x, -1.4f);
				}
				if(sp_butterfly.getY() < 300) {
					ToonClockWallpaperServiceFree.this.body_butterfly.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly.getLinearVelocity().x, 1.3f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_butterfly);
			}
		});
		layer_foreground.attachChild(sp_butterfly);

		// Starts at the right edge moving left at speed 2, the opposite of the first butterfly.
		AnimatedSprite sp_butterfly2 = new AnimatedSprite(CAMERA_WIDTH, 350, this.mButterfly2TextureRegion,this.getVertexBufferObjectManager());
		sp_butterfly2.setCullingEnabled(true);
		sp_butterfly2.setFlippedHorizontal(true);
		sp_butterfly2.animate(100);
		this.body_butterfly2 = PhysicsFactory.createBoxBody(this.physicsWorld, sp_butterfly2, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body_butterfly2.setLinearVelocity(-2f, 0.2f);
		this.physicsWorld.registerPhysicsConnector(new PhysicsConnector(sp_butterfly2, body_butterfly2, true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// Its turn on the left uses x 0 and a wider climb speed range, from 1 up to 3.2.
				if(sp_butterfly2.getX() <= 0) {
					Random rand = new Random();
					float y = (rand.nextFloat() * 2.2f) + 1;
					sp_butterfly2.setFlippedHorizontal(false);
					ToonClockWallpaperServiceFree.this.body_butterfly2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly2.getLinearVelocity().x*-1, y);
				}
				if(sp_butterfly2.getX() >= CAMERA_WIDTH) {
					ToonClockWallpaperServiceFree.this.body_butterfly2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly2.getLinearVelocity().x*-1, ToonClockWallpaperServiceFree.this.body_butterfly2.getLinearVelocity().y*-1);
					sp_butterfly2.setFlippedHorizontal(true);
				}
				if(sp_butterfly2.getY() > 650) {
					ToonClockWallpaperServiceFree.this.body_butterfly2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly2.getLinearVelocity().x, -1.2f);
				}
				if(sp_butterfly2.getY() < 300) {
					ToonClockWallpaperServiceFree.this.body_butterfly2.setLinearVelocity(ToonClockWallpaperServiceFree.this.body_butterfly2.getLinearVelocity().x, 1.2f);
				}
				correct_velx(ToonClockWallpaperServiceFree.this.body_butterfly2);
			}
		});
		layer_foreground.attachChild(sp_butterfly2);

		// Notify the scene if the Drawable is touched
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);
		// Every 60 seconds, starting 1.5 seconds in, the owl animates at 300 ms per frame for 2.5
		// seconds and then rests on frame 0.
		final Timer owl_timer = new Timer();
		owl_timer.schedule(new TimerTask() {
			public void run() {
				sp_owl.animate(300);
				// A new one-shot timer is created on each run; it cancels itself after stopping
				// the animation.
				final Timer in_owl_timer = new Timer();
				in_owl_timer.schedule(new TimerTask() {
					public void run() {
						sp_owl.stopAnimation(0);
						in_owl_timer.cancel();
					}
				}, 2500, 100000);
			}
		}, 1500, 60000);

		// Every 60 seconds, starting 4.5 seconds in, the main bird flaps at 200 ms per frame for
		// 2.5 seconds and returns to frame 2.
		final Timer main_bird_timer = new Timer();
		main_bird_timer.schedule(new TimerTask() {
			public void run() {
				sp_main_bird.animate(200);
				final Timer in_main_bird_timer = new Timer();
				// The 150-second period is never reached because the task cancels its own timer on
				// the first run.
				in_main_bird_timer.schedule(new TimerTask() {
					public void run() {
						sp_main_bird.stopAnimation(2);
						in_main_bird_timer.cancel();
					}
				}, 2500, 150000);
			}
		}, 4500, 60000);

		// The clock tick runs every 500 ms on the Timer's own thread, with the first run 1 ms
		// after scheduling. Because it starts almost at once, the hands and date are set right
		// after the scene appears.
		final Timer clock_timer = new Timer();
		clock_timer.schedule(new TimerTask() {
			public void run() {
				// A fresh Calendar on each tick reads the current local time in the default time
				// zone.
				final Calendar c = Calendar.getInstance();
				sec = c.get(Calendar.SECOND);
				min = c.get(Calendar.MINUTE);
				// HOUR is the 12-hour field (0 to 11), which is what the dial needs.
				hr = c.get(Calendar.HOUR);

				dt = c.get(Calendar.DATE);
				mth = c.get(Calendar.MONTH);
				yr = c.get(Calendar.YEAR);

				// Texts are only rewritten when a value changes, so most ticks leave them alone.
				if(prev_dt!=dt) {
					currDate.setText(getDay(dt));
					prev_dt = dt;
				}
				if(prev_mth!=mth) {
					currMonth.setText(getMonth(mth));
					prev_mth = mth;
				}
				if(prev_yr!=yr) {
					currYear.setText(String.valueOf(yr));
					prev_yr = yr;
				}

				// 360 degrees over 60 steps gives 6 degrees per second or minute. The minute hand
				// jumps once a minute, and the second hand moves only when the tick lands in a new
				// second.
				sp_sec.setRotation(sec*6f);
				sp_min.setRotation(min*6f);
				// The hour hand moves half a degree per minute of the 12-hour dial; at 3:30, for
				// example, (3*60+30)*0.5 = 105 degrees.
				sp_hr.setRotation((hr*60+min)*0.5f);

				//cat eye blink
				Random rand = new Random();
				// One random number per tick feeds three separate divisibility checks below, so
				// the cat blink, the cow flip and the chem animation each fire at random and
				// sometimes together.
				float x = (rand.nextInt()*99) + 1;
				if(x%13 == 0) {
					// A single non-looping pass through the three eye frames at 500 ms each.
					sp_cat.animate(500, false);
				}
				if(x%19 == 0) {
					sp_cow.setFlippedHorizontal(!sp_cow.isFlippedHorizontal());
				}

				if(x%21 == 0) {
					sp_chem.animate(300, false);
				}
			}
		}, 1, 500);



		// Attached last so the whole foreground draws over the sky layer.
		this.scene.attachChild(layer_foreground);
		// The engine starts drawing and updating the finished scene once this callback runs.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Maps Calendar's zero-based month to a three-letter label; for example 0 gives "JAN" and 11
	 * gives "DEC". Any value outside 0 to 11 returns an empty string.
	 */
	private String getMonth(int mth){
		String ret = "";
		if (mth==0) {
			ret="JAN";
		}
		else if (mth==1) {
			ret="FEB";
		}
		else if (mth==2) {
			ret="MAR";
		}
		else if (mth==3) {
			ret="APR";
		}
		else if (mth==4) {
			ret="MAY";
		}
		else if (mth==5) {
			ret="JUN";
		}
		else if (mth==6) {
			ret="JUL";
		}
		else if (mth==7) {
			ret="AUG";
		}
		else if (mth==8) {
			ret="SEP";
		}
		else if (mth==9) {
			ret="OCT";
		}
		else if (mth==10) {
			ret="NOV";
		}
		else if (mth==11) {
			ret="DEC";
		}
		return ret;
	}

	/**
	 * Zero-pads the day of the month to two characters to fit the 2-character date text; 7 becomes
	 * "07" and 15 stays "15".
	 */
	private String getDay(int day) {
		String ret = "";
		if(day<=9) {
			ret="0"+String.valueOf(day);
		}
		else if (day>=10) {
			ret=String.valueOf(day);
		}
		return ret;
	}

	/**
	 * Registering the world as an update handler makes the scene step the simulation every frame,
	 * which moves the kinematic bodies and runs their connectors.
	 */
	private void initPhysics(final Scene scene) {
		// Gravity points down at Earth's standard value, but every body here is kinematic and
		// ignores it. The second argument lets resting bodies sleep.
		this.physicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), true);
		scene.registerUpdateHandler(this.physicsWorld);
	}

	/**
	 * Called by the wallpaper framework as the user swipes between home screens; only the x offset
	 * is used.
	 */
	@Override
	protected void onOffsetsChanged(float pXOffset, float pYOffset,
			float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
			int pYPixelOffset) {
		// Only stored here; the easing toward it happens in moveLayers on the engine's update
		// thread.
		mTargetOffset = pXOffset;
	}

	/**
	 * Worked example: at offset 0.5 the sky targets 0.5*-0.5*500 = -125 and the foreground
	 * 0.1*-0.5*500 = -25. From 0, the sky then moves to -25, -45, -61 and so on, closing a fifth
	 * of the remaining gap each frame.
	 */
	public void moveLayers() {
		// Total horizontal travel used for the parallax scrolling.
		float widthDiff = 500f;

		// Determine the layers' new positions on the screen.
		// The sky layer moves farther than the foreground layer.

		float desiredPos = (float) (0.5 * -mTargetOffset * widthDiff);
		// Same formula with a factor of 0.1, so the foreground shifts one fifth as far as the sky.
		float desiredPosF = (float) (0.1 * -mTargetOffset * widthDiff);
		float currentPos = this.layer_sky.getX();
		float currentPosF = this.layer_foreground.getX();
		// The errors are the remaining distances to the targets; they shrink geometrically and
		// never quite reach zero.
		float error = desiredPos - currentPos;
		float errorF = desiredPosF - currentPosF;

		// Move the layers using a 20% catch up speed. This ensures a
		// smooth ending of the movement without glitching.
		this.layer_sky.setX(currentPos + (0.2f * error));
		// The step is per frame and not scaled by elapsed time, so the easing runs faster on
		// devices with higher frame rates.
		this.layer_foreground.setX(currentPosF + (0.2f * errorF));
	}

	/**
	 * Keeps every moving body's horizontal speed at least 0.5 in magnitude by snapping slow values
	 * to 2 in the same direction. A zero x velocity has no direction and stays, so the rabbit's
	 * pauses hold. Examples: -0.3 becomes -2, 0.4 becomes 2, -1.2, 0 and 1 are left as they are.
	 * The y velocity is never changed.
	 */
	private void correct_velx(Body body) {
		// Both bounds are strict, so exactly -0.5 and 0.5 are left unchanged.
		if(body.getLinearVelocity().x < 0) {
			if(body.getLinearVelocity().x > -0.5) {
				body.setLinearVelocity(-2, body.getLinearVelocity().y);
			}
		}
		else if (body.getLinearVelocity().x > 0 && body.getLinearVelocity().x < 0.5) {
			body.setLinearVelocity(2,body.getLinearVelocity().y);
		}
	}
}
