// Stand-in for AndEngine's Box2D extension PhysicsConnector: each frame puts the sprite where its body is
// (the body's centre in pixels, less half the sprite), and turns it as the body turns only when asked.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;

import static org.andengine.extension.physics.box2d.PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

public class PhysicsConnector implements IUpdateHandler {
	private final Sprite mSprite;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;

	public PhysicsConnector(final Sprite pSprite, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		this.mSprite = pSprite;
		this.mBody = pBody;
		this.mUpdatePosition = pUpdatePosition;
		this.mUpdateRotation = pUpdateRotation;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mSprite.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mSprite.getWidth() * 0.5f, position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mSprite.getHeight() * 0.5f);
		}
		if (this.mUpdateRotation) {
			this.mSprite.setRotation(MathUtils.radiansToDegrees * this.mBody.getAngle());
		}
	}

	@Override
	public void reset() {
	}
}
