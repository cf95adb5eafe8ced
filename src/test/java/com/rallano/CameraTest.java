package com.rallano;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.andengine.engine.camera.ZoomCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraTest {
	/**
	 * Pointer index 1 shifted into the action's index bits: the second finger going down or up.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void pinchZoomsAndDragScrollsOnlyWhileZoomed() {
		final RunningGame lGame = new RunningGame();
		final ZoomCamera lCamera = lGame.get("mZoomCamera");
		// Not zoomed: a drag leaves the camera where it is
		drag(lGame, 300, 500, 500, 700);
		assertEquals(540, lCamera.getCenterX(), 0.01);
		assertEquals(960, lCamera.getCenterY(), 0.01);
		// Spread from 280 to 560 pixels apart: zoom 2
		pinch(lGame, 400, 680, 260, 820);
		assertEquals(2, lCamera.getZoomFactor(), 0.01);
		// Zoomed: a drag moves the centre by the drag in surface pixels over the zoom, x against it, y with it (the render view is below the action bar)
		drag(lGame, 300, 500, 500, 700);
		// A 200 pixel drag in x over zoom 2 moves the centre by 100, against the drag.
		assertEquals(540 - 100, lCamera.getCenterX(), 1);
		// The 200 in y is 200 * height / 1920 surface pixels, over zoom 2 that is 100 * height /
		// 1920, added with the drag.
		assertEquals(960 - 100 * lGame.mRenderView.getHeight() / 1920f, lCamera.getCenterY(), 1);
		// Pinched in below 1: ends at 1, back at the centre
		pinch(lGame, 260, 820, 500, 580);
		assertEquals(1, lCamera.getZoomFactor(), 0);
		assertEquals(540, lCamera.getCenterX(), 0.01);
		assertEquals(960, lCamera.getCenterY(), 0.01);
		lGame.finish();
	}

	// Two fingers on the background at y 1400, from x pFromA/pFromB to pToA/pToB
	private static void pinch(final RunningGame pGame, final float pFromA, final float pFromB, final float pToA, final float pToB) {
		// The first finger goes down alone, then the second joins at the same point as the second
		// pointer.
		pGame.touch(MotionEvent.ACTION_DOWN, pFromA, 1400);
		pGame.touch(SECOND_DOWN, pFromA, 1400, pFromB, 1400);
		// Four moves of a quarter of the way each, both fingers in every event.
		for (int i = 1; i <= 4; i++) {
			pGame.touch(MotionEvent.ACTION_MOVE, pFromA + (pToA - pFromA) * i / 4, 1400, pFromB + (pToB - pFromB) * i / 4, 1400);
		}
		pGame.touch(SECOND_UP, pToA, 1400, pToB, 1400);
		pGame.touch(MotionEvent.ACTION_UP, pToA, 1400);
	}

	/**
	 * A one finger drag in scene coordinates, in four equal moves between down and up.
	 */
	private static void drag(final RunningGame pGame, final float pFromX, final float pFromY, final float pToX, final float pToY) {
		pGame.touch(MotionEvent.ACTION_DOWN, pFromX, pFromY);
		for (int i = 1; i <= 4; i++) {
			pGame.touch(MotionEvent.ACTION_MOVE, pFromX + (pToX - pFromX) * i / 4, pFromY + (pToY - pFromY) * i / 4);
		}
		pGame.touch(MotionEvent.ACTION_UP, pToX, pToY);
	}
}
