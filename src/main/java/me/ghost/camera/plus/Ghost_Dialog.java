/*
 * Shows a title-less dialog for picking a ghost image, with a sliding ViewFlipper, a Gallery and
 * accept, cancel and grid buttons. The gallery's selection listener stores the current position in
 * choosenID, and horizontal swipes on the root layout move the flipper. onClick acts on the
 * pressed button and then dismisses the dialog. Accept decodes the chosen asset into
 * Main.ghost_iv, resets Main's shared matrices and records Main.showing_ghost, while the grid
 * button opens a Ghost_Grid that makes the same changes for each tapped cell. onStop drops the
 * view references once the dialog is hidden.
 */
package me.ghost.camera.plus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.InputStream;

public class Ghost_Dialog extends Dialog implements View.OnTouchListener,View.OnClickListener 
{
	// size motion event
			float old_Y=1,new_Y=1,old_X=1,new_X=1;
	// animation
		ViewFlipper ghost_sliding;
		private Context mContext;
		RelativeLayout mRelativeLaout;
		ImageView accept,cancel,grid_all;
		int id_accept ,id_cancel,id_grid_all;
		String[] list;
		Ghost_Grid ghost_grid;
		private Gallery _gallery;
		
		Vibrator vibe;
		/**
		 * Gallery position last reported by onItemSelected, used by accept to index Main.ghost; it
		 * stays -1 until the gallery reports a selection.
		 */
		int choosenID=-1;
		private ImageAdapter_gallery _imageAdapter;
		View view;
			
		public Ghost_Dialog(Context context) 
		{
		
			super(context);
			mContext=context;

			 // Must run before setContentView, because the window rejects feature requests once
			 // content is set.
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			System.out.println("Ghost_dialog constructor");
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.choose_ghosts, null);
			setContentView(view);

			mRelativeLaout=(RelativeLayout) findViewById(R.id.relat);
			mRelativeLaout.setOnTouchListener(this);
			ghost_sliding=(ViewFlipper) findViewById(R.id.ghost_sliding);
			
			accept=(ImageView) findViewById(R.id.accept);
			cancel=(ImageView) findViewById(R.id.cancel);
			grid_all=(ImageView) findViewById(R.id.grid_all);
			
			accept.setOnClickListener(this);
			cancel.setOnClickListener(this);
			grid_all.setOnClickListener(this);	
			
			vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			
			_gallery = (Gallery) findViewById(R.id.gallery1);
			_imageAdapter = new ImageAdapter_gallery(mContext);
			_gallery.setAdapter(_imageAdapter);
			
			// Every selection change, including scrolling the gallery, overwrites choosenID, so
			// accept uses whichever item was selected last.
			_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int poz,
						long id) {
						choosenID=poz;
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});	
	
		}
		
		/**
		 * Returning true for every action keeps the touch stream coming, which is what lets
		 * ACTION_UP reach this listener after ACTION_DOWN. A swipe counts when horizontal travel
		 * exceeds 50 px and vertical drift stays under 100 px. For example, down at (200,300) and
		 * up at (320,340) gives dx 120 and dy 40, a rightward swipe that shows the previous ghost;
		 * the mirror motion shows the next one.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("onTouch Ghost Dialog!");
			// Masking strips the pointer-index bits; secondary-pointer events keep their own codes
			// and match neither case.
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
			{
				case MotionEvent.ACTION_DOWN:
					old_Y=touch_Y(event);
					old_X=touch_X(event);
					break;
					
				case MotionEvent.ACTION_UP:
				 
					new_Y=touch_Y(event);
					new_X=touch_X(event);
					float diferenta_Y=Math.abs(old_Y-new_Y);
				
					if(new_X>=old_X && Math.abs(new_X-old_X)>50 && diferenta_Y<100)
					{
						// Animations are set on every swipe because the flipper holds a single
						// in/out pair and the swipe direction decides which pair applies.
						ghost_sliding.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.go_prev_in));    
						ghost_sliding.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.go_prev_out)); 
						ghost_sliding.showPrevious();
					}
					else if(new_X<=old_X && Math.abs(new_X-old_X)>50 &&diferenta_Y<100)
					{
						ghost_sliding.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.go_next_in));    
						ghost_sliding.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.go_next_out)); 
						ghost_sliding.showNext();
					}
			
					break;
			}
		return true;
	}
		/** Y coordinate of the touch event */ 
		private float touch_Y(MotionEvent event) 
		{
			return event.getY();
		}
		private float touch_X(MotionEvent event) 
		{
			return event.getX();
		}

		/**
		 * Buttons are told apart by comparing the clicked view's id with the ids of the three
		 * stored ImageViews.
		 */
		public void onClick(View v) {
			if(v.getId()==accept.getId())
			{
				 try
	                {
	                    // All load steps share one try, so a failure at any step (an invalid
	                    // choosenID, a missing asset, a decode error) leaves the remaining steps
	                    // undone and is only printed.
	                    vibe.vibrate(200);
	                    
	                    BitmapFactory.Options options=new BitmapFactory.Options();
		        		options.inPurgeable=true;
		        		options.inScaled=true;
		        		// 16 KB scratch buffer that BitmapFactory uses during this decode.
		        		options.inTempStorage=new byte[16*1024];
		        		InputStream ghost_stream=mContext.getAssets().open("ghost/"+Main.ghost[choosenID]);
		        		Main.ghost_iv.setImageBitmap(BitmapFactory.decodeStream(ghost_stream, null, options));
		        		ghost_stream.close();
		        		
		        		Matrix mat=new Matrix();
		        		// A scale of 1 about pivot (100,100) leaves the matrix as the identity, so
		        		// the ghost is shown untransformed. Copying it into Main.matrix and
		        		// Main.savedMatrix makes both shared matrices agree with what ghost_iv now
		        		// shows.
		        		mat.postScale(1f, 1f	, 100,100);
		        		Main.ghost_iv.setImageMatrix(mat);
		        		
		        		Main.matrix.set(mat);
		        		Main.savedMatrix.set(mat);
		        		
		        		Main.showing_ghost=choosenID;
	
	                } catch (Exception e) {e.printStackTrace();}
			}
			else if(v.getId()==cancel.getId())
			{
				Toast.makeText(mContext, "Cancel", Toast.LENGTH_LONG).show();
			}
			else if(v.getId()==grid_all.getId())
			{
				// The grid is a separate dialog, so it stays up after dismiss() closes this one
				// below.
				ghost_grid=new Ghost_Grid(mContext);
				ghost_grid.show();
			}
			
			// Runs for every button, and also after a load that threw, so Main's controls are
			// clickable again whichever button closes the dialog. Main.onCancel covers Back.
			Main.takePictureView.setClickable(true);
			Main.choose_ghost.setClickable(true);
			Main.focus.setClickable(true);
			Main.exposure.setClickable(true);
			Main.scn.setClickable(true);
			Main.wb.setClickable(true);
			Main.flash.setClickable(true);
			Main.color.setClickable(true);
			
			dismiss();
		}
		
		
		/**
		 * Runs when the dialog stops being visible; nulling the fields drops this dialog's hold on
		 * its views and context, and System.gc only requests a collection.
		 */
		public void onStop()
		{
			ghost_sliding=null;
			mContext=null;
			list=null;
			mRelativeLaout=null;
			
			accept=cancel=grid_all=null;
			
			vibe=null;
			ghost_grid=null;
			view=null;
			System.gc();
			System.out.println("Ghost Dialog Dismissed!");
			super.onStop();
		}
}
