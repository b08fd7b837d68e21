package com.ralvinex.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	private final float centerX;

	private final float centerY;

	private final float depth;

	private Camera camera;

	private final float fromDegrees;

	private final boolean reverse;

	private final float toDegrees;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		depth = 310.0F;
		this.reverse = reverse;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;

		float centerX = this.centerX;
		float centerY = this.centerY;
		Camera camera = this.camera;
		Matrix matrix = transformation.getMatrix();

		camera.save();
		camera.translate(0.0F, 0.0F, reverse ? depth * interpolatedTime : depth * (1.0F - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
