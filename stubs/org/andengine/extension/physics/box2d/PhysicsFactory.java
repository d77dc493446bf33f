// Stand-in for AndEngine's Box2D extension PhysicsFactory: fixtures and box bodies in the real libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.sprite.Sprite;

import static org.andengine.extension.physics.box2d.PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** A body centred on the sprite, with a box fixture of the sprite's size, in metres. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Sprite pSprite, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pSprite.getWidth() * 0.5f;
		final float halfHeight = pSprite.getHeight() * 0.5f;
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pSprite.getX() + halfWidth) / PIXEL_TO_METER_RATIO_DEFAULT, (pSprite.getY() + halfHeight) / PIXEL_TO_METER_RATIO_DEFAULT);
		final Body body = pPhysicsWorld.mWorld.createBody(bodyDef);

		final PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(halfWidth / PIXEL_TO_METER_RATIO_DEFAULT, halfHeight / PIXEL_TO_METER_RATIO_DEFAULT);
		pFixtureDef.shape = boxPoly;
		body.createFixture(pFixtureDef);
		boxPoly.dispose();
		return body;
	}
}
