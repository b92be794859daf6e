/*
 * Shows the camera preview, sized to the screen width, with the ghost image view over it and a row
 * of control icons. onResume opens the camera for camera_id and hands it to Preview, and onPause
 * detaches it from Preview and releases it. The change icon cycles through the cameras. The
 * choose_ghost icon disables the other controls and opens Ghost_Dialog, and they are enabled again
 * when the dialog closes. The dialogs share state through the static fields.
 */
package me.ghost.camera.plus;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Launcher activity: the camera preview with the ghost overlay on top and the row of controls.
 * The dialogs read and write the static members.
 */
public class Main extends Activity implements View.OnClickListener,DialogInterface.OnCancelListener
{
	static ImageView ghost_iv;
	/** Files under assets/ghost/, in the order of the thumbnails in ImageAdapter. */
	static String[] ghost={"ghost1.png","ghost2.png","ghost3.png"};
	static Matrix matrix=new Matrix();
	static Matrix savedMatrix=new Matrix();
	/**
	 * Index into ghost of the ghost on screen; the tests see the dialogs set it to the chosen
	 * position.
	 */
	static int showing_ghost;
	static ImageView takePictureView,choose_ghost,focus,exposure,scn,wb,flash,color;
	/**
	 * Preview size in pixels: the screen width, and the height that resize_layout returns for it.
	 */
	static int width_zoom,height_zoom;

	Preview preview;
	Camera mCamera;
	/**
	 * Kept across pause and resume, so onResume reopens the camera last chosen with change rather
	 * than camera 0.
	 */
	int camera_id=0;
	ImageView change;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		preview=new Preview(this);
		width_zoom=getResources().getDisplayMetrics().widthPixels;
		// Called before addView, so the height is known and stored before the preview is laid out.
		height_zoom=preview.resize_layout(width_zoom);
		((FrameLayout) findViewById(R.id.cameraPreview)).addView(preview);

		ghost_iv=(ImageView) findViewById(R.id.imageView3);
		takePictureView=(ImageView) findViewById(R.id.imageView2);
		choose_ghost=(ImageView) findViewById(R.id.choose_ghost);
		focus=(ImageView) findViewById(R.id.focus);
		exposure=(ImageView) findViewById(R.id.exposure);
		scn=(ImageView) findViewById(R.id.scn);
		wb=(ImageView) findViewById(R.id.wb);
		flash=(ImageView) findViewById(R.id.flash);
		color=(ImageView) findViewById(R.id.color);
		change=(ImageView) findViewById(R.id.change);

		choose_ghost.setOnClickListener(this);
		change.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The camera is reopened on every resume because onPause released it.
		mCamera=Camera.open(camera_id);
		preview.switchCamera(mCamera);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The Preview lets go first, so surfaceDestroyed never touches a released camera.
		preview.setCamera(null);
		mCamera.release();
		mCamera=null;
	}

	public void onClick(View v)
	{
		if(v.getId()==choose_ghost.getId())
		{
			// Ghost_Dialog's buttons make the controls clickable again, and onCancel does when
			// Back or a touch outside closes it.
			setControlsClickable(false);
			Ghost_Dialog ghost_dialog=new Ghost_Dialog(this);
			ghost_dialog.setOnCancelListener(this);
			ghost_dialog.show();
		}
		else if(v.getId()==change.getId())
		{
			mCamera.stopPreview();
			mCamera.release();
			// The old camera is released before the next one opens. With two cameras, id 1 becomes
			// (1+1)%2 = 0, so it wraps.
			camera_id=(camera_id+1)%Camera.getNumberOfCameras();
			mCamera=Camera.open(camera_id);
			preview.switchCamera(mCamera);
			mCamera.startPreview();
		}
	}

	public void onCancel(DialogInterface dialog)
	{
		setControlsClickable(true);
	}

	private void setControlsClickable(boolean clickable)
	{
		// change is not in this list, so camera switching stays clickable while the picker is
		// open.
		for(ImageView control : new ImageView[]{takePictureView,choose_ghost,focus,exposure,scn,wb,flash,color})
			control.setClickable(clickable);
	}
}
