/*
 * Robolectric tests of Main's camera handling with two fake cameras. The preview gets the open
 * camera at the screen's width and three quarters of it in height. Pausing releases the camera,
 * change cycles the camera id and wraps, and Preview.switchCamera chooses a preview size and a
 * picture size.
 */
package me.ghost.camera.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	ActivityController<Main> controller;
	Main main;

	@Before
	public void start()
	{
		// Two cameras are registered, so change can go from 0 to 1 and wrap back to 0.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		controller=Robolectric.buildActivity(Main.class).setup();
		main=controller.get();
	}

	@Test
	public void startsWithAnOpenCameraInAPreviewOfTheZoomSize()
	{
		Preview preview=(Preview) ((FrameLayout) main.findViewById(R.id.cameraPreview)).getChildAt(0);
		assertSame(main.mCamera, preview.mCamera);
		assertFalse(shadowOf(preview.mCamera).isReleased());
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, Main.width_zoom);
		// For example, a 480 px wide screen gives a 360 px preview height.
		assertEquals((int) (Main.width_zoom*0.75f), Main.height_zoom);
		assertEquals(Main.width_zoom, preview.getMeasuredWidth());
		assertEquals(Main.height_zoom, preview.getMeasuredHeight());
		Camera camera=preview.mCamera;
		// pause runs onPause, which clears the preview's camera before releasing it.
		controller.pause();
		assertNull(preview.mCamera);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void changeMovesToTheNextCameraAndWraps()
	{
		Camera first=main.mCamera;
		main.change.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(first).isReleased());
		assertSame(main.mCamera, main.preview.mCamera);
		assertTrue(shadowOf(main.mCamera).isPreviewing());
		main.change.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void switchCameraPicksTheLast640WidePreviewSizeElseTheFirst()
	{
		// Both 640x480 and 640x360 are 640 wide, and the later one is chosen. With no 640 wide
		// size the first listed, 1280x720, is kept. The picture size is the first listed each
		// time.
		assertEquals("640x360 2048x1536", switchTo("1280x720,640x480,640x360"));
		assertEquals("1280x720 2048x1536", switchTo("1280x720,800x600"));
		// The camera lists no colour effects.
		assertNull(main.preview.supportedColorEffects);
	}

	private String switchTo(String previewSizes)
	{
		Camera camera=Camera.open(0);
		Camera.Parameters parameters=camera.getParameters();
		// Camera.Parameters reads these keys for its supported preview and picture size lists,
		// which switchCamera chooses from.
		parameters.set("preview-size-values", previewSizes);
		parameters.set("picture-size-values", "2048x1536,1024x768");
		camera.setParameters(parameters);
		main.preview.switchCamera(camera);
		Camera.Size preview=camera.getParameters().getPreviewSize();
		Camera.Size picture=camera.getParameters().getPictureSize();
		return preview.width+"x"+preview.height+" "+picture.width+"x"+picture.height;
	}
}
