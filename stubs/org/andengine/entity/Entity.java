// Stand-in for AndEngine's Entity (no drawing): keeps its children in attach order, its position, scale
// and rotation, and runs its update handlers and then its children once a frame. Colour and the rotation
// centre only matter to drawing, so they are not kept.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class Entity {
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	private float mRotation;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
	}

	/**
	 * There is no check here that pEntity has no parent, whereas AndEngine's attachChild throws
	 * IllegalStateException when it already has one.
	 */
	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		this.mChildren.add(pEntity);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (final Entity child : this.mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Undoes each parent's position and scale, from the scene down; rotation is left out. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] local = (this.mParent == null) ? new float[] {pX, pY} : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		local[0] = this.mScaleCenterX + (local[0] - this.mX - this.mScaleCenterX) / this.mScaleX;
		local[1] = this.mScaleCenterY + (local[1] - this.mY - this.mScaleCenterY) / this.mScaleY;
		return local;
	}
}
