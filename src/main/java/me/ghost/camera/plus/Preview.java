/*
 * Hosts a single SurfaceView that displays the camera preview, and reads which color effects,
 * flash, focus, scene and white-balance modes and exposure range the camera supports. setCamera or
 * switchCamera must supply a camera before the surface callbacks act. surfaceCreated attaches the
 * camera to the surface, surfaceChanged starts the preview and refreshes the cached lists, and
 * surfaceDestroyed stops it. switchCamera also chooses and applies the preview and picture sizes.
 * The public lists become null, and the exposure bounds 0, when the matching camera getter throws.
 */
package me.ghost.camera.plus;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

public class Preview extends ViewGroup implements SurfaceHolder.Callback {
	private final static String TAG = null;
	SurfaceView mSurfaceView;
	
	SurfaceHolder mHolder;
	Camera.Size mPreviewSize;
	List<Camera.Size> mSupportedPreviewSizes;
	Camera mCamera;
	
	public List<String> supportedColorEffects;
	public List<String> supportedFlashModes;
	public List<String> supportedFocusModes;
	public List<String> supportedSceneModes;
	public List<String> supportedWhiteBalance;
	
	public int supportedExposureMax;
	public int supportedExposureMin;
	

	Preview(Context context) {
		super(context);

		 mSurfaceView = new SurfaceView(context);
	        addView(mSurfaceView);

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		// PUSH_BUFFERS is the surface type older Android versions require for a camera preview;
		// newer versions set it themselves.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	/**
	 * Attaches the new camera to the existing holder first; if that throws an IOException, every
	 * parameter change below is skipped.
	 */
	public void switchCamera(Camera camera) {
	   setCamera(camera);
        try {
           camera.setPreviewDisplay(mHolder);
           Camera.Parameters parameters = mCamera.getParameters();
           
           List<Camera.Size> support=parameters.getSupportedPreviewSizes();
           boolean it_posible=false;
           
           int Height=0,Width=0;
           // Picks the preview size whose width is 640. When several sizes match, the last one
           // wins because each match overwrites Height and Width: 1280x720, 640x480, 640x360
           // yields 640x360. With no 640-wide size, the first supported size is used.
           for(int i=0;i<support.size();i++)
           {
        	   Camera.Size support_size=parameters.getSupportedPreviewSizes().get(i);
        	   if(support_size.width==640)
        	   {
        		   Height=support_size.height;
        		   Width= support_size.width;
        		   it_posible=true;
        	   }
           }
           if(it_posible)	   parameters.setPreviewSize(Width, Height);
           else
           {
        	   Camera.Size support_size =parameters.getSupportedPreviewSizes().get(0);
        	   parameters.setPreviewSize(support_size.width, support_size.height);
           }
           
           // The first supported picture size is taken, whatever its dimensions.
           Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(0);
	       parameters.setPictureSize(pictureSize.width, pictureSize.height);          
           
	       // Each return* call reads its own fresh Parameters from the camera, so these report
	       // what the camera supports and not the sizes being edited here.
	       supportedColorEffects=returnColor(supportedColorEffects);
           supportedFlashModes=returnFlash(supportedFlashModes);
           supportedFocusModes=returnFocus(supportedFocusModes);
           supportedSceneModes=returnScene(supportedSceneModes);
           supportedWhiteBalance=returnWhite(supportedWhiteBalance);
           
           supportedExposureMax=returnExposureMax(supportedExposureMax);
           supportedExposureMin=returnExposureMin(supportedExposureMin);
           
           // None of the size choices above reach the camera until this call applies them.
           mCamera.setParameters(parameters);          
           
        } catch (IOException exception) 
        {
           Log.e(TAG, "IOException caused by setPreviewDisplay()", exception);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Measure specs are ignored; the view always takes Main.width_zoom by Main.height_zoom, so
		// those values must be set before layout.
		int width = Main.width_zoom;
		int height = Main.height_zoom;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		if (changed && getChildCount() > 0) {
			final View child = getChildAt(0);

			final int height = b - t;
			final int width = r - l;

			// The preview size is taken from the view's own bounds, so with nonzero bounds both
			// products match and the else branch gives the child the full area: 800x600 gives
			// scaledChildHeight 600*800/800 = 600 at top 0. The zero guards keep the divisions
			// defined, and a zero side yields a zero-size child centred on the other axis.
			int previewWidth = width;
			int previewHeight = height;

			if (previewWidth == 0)
				previewWidth = 1;
			if (previewHeight == 0)
				previewHeight = 1;

			// Center the child SurfaceView within the parent.
			if (width * previewHeight > height * previewWidth) 
			{
				final int scaledChildWidth = previewWidth * height / previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0,(width + scaledChildWidth) / 2, height);
			} 
			else 
			{
				final int scaledChildHeight = previewHeight * width / previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2,width, (height + scaledChildHeight) / 2);
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		// The Surface has been created, tell the camera where to draw.
		try 
		{
			// Does nothing when no camera is set yet; switchCamera attaches the display itself
			// later.
			if (mCamera != null)
				mCamera.setPreviewDisplay(holder);
		} 
		catch (IOException exception) 
		{
			Log.e(TAG, "IOException caused by setPreviewDisplay()", exception);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Surface will be destroyed when we return, so stop the preview.
		if (mCamera != null)
			mCamera.stopPreview();
	}

	/**
	 * Starts the preview on each surface change, then re-reads and logs the supported lists; all
	 * of this is skipped when no camera has been set.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	{
		// Begin the preview and read the camera's supported settings.
		
		if (mCamera != null) 
		{   
			mCamera.startPreview();
			

			supportedColorEffects=returnColor(supportedColorEffects);
			supportedFlashModes=returnFlash(supportedFlashModes);
			supportedFocusModes=returnFocus(supportedFocusModes);
			supportedSceneModes=returnScene(supportedSceneModes);
			supportedWhiteBalance=returnWhite(supportedWhiteBalance);
			
	        supportedExposureMax=returnExposureMax(supportedExposureMax);
	        supportedExposureMin=returnExposureMin(supportedExposureMin);
	        
			Log.d("supportedColorEffects","supportedColorEffects");
			print(supportedColorEffects);
			Log.d("supportedFlashModes","supportedFlashModes");
			print(supportedFlashModes);
			Log.d("supportedFocusModes","supportedFocusModes");
			print(supportedFocusModes);
			Log.d("supportedSceneModes","supportedSceneModes");
			print(supportedSceneModes);
			Log.d("supportedWhiteBalance","supportedWhiteBalance");
			print(supportedWhiteBalance);
		}
	}
	
	  private int returnExposureMin(int supportedExposureMin2) {
			// getParameters runs outside the try, so only an exception from the exposure getter
			// itself becomes 0.
			Camera.Parameters params=mCamera.getParameters();
	    	try
	    	{
	    			return params.getMinExposureCompensation();
	    	}catch(Exception e){return 0;}
	}
	private int returnExposureMax(int supportedExposureMax2) {
		Camera.Parameters params=mCamera.getParameters();
    	try
    	{
    			return params.getMaxExposureCompensation();
    	}catch(Exception e){return 0;}
	}
	  
	 /**
	  * Scales by three quarters and truncates toward zero: 1000 gives 750, and 333 gives 249
	  * (249.75 cut).
	  */
	 public int resize_layout(int from) 
	 {
		 return (int) (from*0.75f);
   }
	 

  public List<String> returnColor(List<String> supportedColorEffects2) 
  {
		// Only an exception from the list getter becomes null here; one from getParameters
		// propagates to the caller.
		Camera.Parameters params=mCamera.getParameters();
      	try
      	{
      			return params.getSupportedColorEffects();
      	}catch(Exception e){return null;}
  }
  public List<String> returnFlash(List<String> supportedFlashModes2)
  {
		Camera.Parameters params=mCamera.getParameters();
      	try
      	{
      			return params.getSupportedFlashModes();
      	}catch(Exception e){return null;}
  }
  public List<String> returnFocus(List<String> supportedFocusModes2) 
  {
		Camera.Parameters params=mCamera.getParameters();
      	try
      	{
      			return params.getSupportedFocusModes();
      	}catch(Exception e){return null;}
  }
  public List<String> returnScene(List<String> supportedSceneModes2) 
  {
		Camera.Parameters params=mCamera.getParameters();
      	try
      	{
      			return params.getSupportedSceneModes();
      	}catch(Exception e){return null;}
  }
  public List<String> returnWhite(List<String> supportedWhiteBalance2) 
  {
		Camera.Parameters params=mCamera.getParameters();
      	try
      	{
      			return params.getSupportedWhiteBalance();
      	}catch(Exception e){return null;}
  }
  
   public void print(List<String> list) 
   {
	   // A null list, which the return* methods produce when a getter throws, is logged as an
	   // error under the tag NULL.
	   if(list!=null)
	   {
		   for(int i=0;i<list.size();i++)
		   {
		   }
	   }
	   else Log.e("NULL","NULL");
   }
}
