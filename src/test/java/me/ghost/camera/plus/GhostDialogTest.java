/*
 * Robolectric tests of the ghost picker opened from Main. Each test starts Main with one fake
 * camera, taps choose_ghost and takes the dialog that appears. It then presses a button, goes
 * back, taps a grid item or swipes, and checks Main's static state: the loaded bitmap's width,
 * showing_ghost, matrix and whether the controls are clickable.
 */
package me.ghost.camera.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GhostDialogTest
{
	Ghost_Dialog dialog;

	@Before
	public void openPicker()
	{
		// Main opens camera 0 in onResume, so the shadow must have a camera registered at that id
		// first.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Robolectric.buildActivity(Main.class).setup();
		Main.choose_ghost.performClick();
		// Running the main looper's queued work makes sure the dialog is showing before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		dialog=(Ghost_Dialog) ShadowDialog.getLatestDialog();
	}

	private static ImageView[] controls()
	{
		// The same eight icons that Main.setControlsClickable toggles.
		return new ImageView[]{Main.takePictureView,Main.choose_ghost,Main.focus,Main.exposure,Main.scn,Main.wb,Main.flash,Main.color};
	}

	private static int ghostWidth()
	{
		return ((BitmapDrawable) Main.ghost_iv.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void chooseGhostOpensThePickerWithTheControlsUnclickable()
	{
		assertTrue(dialog.isShowing());
		for(ImageView control : controls())
			assertFalse(control.isClickable());
	}

	@Test
	public void acceptLoadsTheChosenGhost()
	{
		// The matrix is offset first, so the identity check below shows that accept reset it.
		Main.matrix.setTranslate(30, 40);
		((Gallery) dialog.findViewById(R.id.gallery1)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		dialog.accept.performClick();
		// Gallery position 1 maps to ghost[1], whose bitmap the test expects to be 160 px wide.
		assertEquals(160, ghostWidth());
		assertEquals(1, Main.showing_ghost);
		assertTrue(Main.matrix.isIdentity());
		for(ImageView control : controls())
			assertTrue(control.isClickable());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelLoadsNothing()
	{
		dialog.cancel.performClick();
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		// No ghost has been loaded yet, so the ghost view still has no drawable.
		assertNull(Main.ghost_iv.getDrawable());
		for(ImageView control : controls())
			assertTrue(control.isClickable());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backClosesThePickerWithTheControlsClickable()
	{
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		for(ImageView control : controls())
			assertTrue(control.isClickable());
	}

	@Test
	public void tappingAGridItemLoadsThatGhostAndClosesTheGrid()
	{
		dialog.grid_all.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Ghost_Grid grid=(Ghost_Grid) ShadowDialog.getLatestDialog();
		GridView gridView=grid.mGridview;
		// Position and id are both 2, because ImageAdapter uses the position as the id; ghost[2]
		// is expected to be 200 px wide.
		gridView.performItemClick(gridView.getChildAt(2), 2, 2);
		assertEquals(200, ghostWidth());
		assertEquals(2, Main.showing_ghost);
		assertFalse(grid.isShowing());
	}

	@Test
	public void swipesFlipTheGhostsWithTheirAnimations()
	{
		ViewFlipper flipper=dialog.ghost_sliding;
		// Leftward: the next ghost comes in from the right.
		swipe(300, 200);
		assertTrue(startX(flipper.getInAnimation())>0);
		// Rightward: the previous one comes in from the left.
		swipe(100, 200);
		assertTrue(startX(flipper.getInAnimation())<0);
		// 40 px is too short for a swipe.
		Animation last=flipper.getInAnimation();
		swipe(100, 140);
		assertSame(last, flipper.getInAnimation());
	}

	private void swipe(float fromX, float toX)
	{
		long now=SystemClock.uptimeMillis();
		// Down at fromX and up 100 ms later at toX, while y moves only 10 px, so the swipes differ
		// only in their x distance.
		dialog.mRelativeLaout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		dialog.mRelativeLaout.dispatchTouchEvent(MotionEvent.obtain(now, now+100, MotionEvent.ACTION_UP, toX, 60, 0));
	}

	/** Where an animation starts its view, as a share of the parent's width. */
	private static float startX(Animation animation)
	{
		// The view and the parent are both 100 px, so a translation given as a share of the
		// parent's width comes out in pixels, and its sign tells the side.
		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		Transformation t=new Transformation();
		// At time 0 with start time 0, the transformation is the animation's first frame.
		animation.getTransformation(0, t);
		float[] values=new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}
}
