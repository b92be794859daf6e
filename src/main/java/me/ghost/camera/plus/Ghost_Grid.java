/*
 * Shows a title-less dialog holding a grid of ghost thumbnails from ImageAdapter. Tapping a cell
 * loads the matching asset into Main.ghost_iv, resets Main's matrices, records Main.showing_ghost
 * and closes the dialog. add_all wires the grid once from the constructor, and onStop clears the
 * grid's views when the dialog is hidden.
 */
package me.ghost.camera.plus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.InputStream;

public class Ghost_Grid extends Dialog
{
	private Context mContex;
	GridView mGridview;
	View view;
	
	public Ghost_Grid(Context context) 
	{
			super(context);
			mContex=context;
			 // Must precede setContentView, since the window rejects feature requests afterwards.
			 requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.grid_ghost, null);
				setContentView(view);
				
			add_all();
	}
	
	private void add_all() 
	{
		mGridview = (GridView) findViewById(R.id.gridView1);
		mGridview.setAdapter(new ImageAdapter(mContex));
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
					@SuppressWarnings("deprecation")
					public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
					{
						try
		                {
		                	BitmapFactory.Options options=new BitmapFactory.Options();
		                	options.inPurgeable=true;
		                	options.inScaled=true;
		                	options.inTempStorage=new byte[16*1024];
		                	// position indexes Main.ghost directly, so ImageAdapter's cell order
		                	// has to match that array.
		                	InputStream ghost_stream=mContex.getAssets().open("ghost/"+Main.ghost[position]);
		                	Main.ghost_iv.setImageBitmap(BitmapFactory.decodeStream(ghost_stream, null, options));
		                	ghost_stream.close();
		                
		                	Matrix mat=new Matrix();
		                	// A scale of 1 about (50,50) is the identity, so the ghost sits
		                	// untransformed, and both shared matrices receive that same value.
		                	mat.postScale(1f, 1f	, 50,50);
			        		Main.ghost_iv.setImageMatrix(mat);
			        		
			        		Main.matrix.set(mat);
			        		Main.savedMatrix.set(mat);
			        		
			        		Main.showing_ghost=position;
			        		
		                	// dismiss is inside the try, so if opening or decoding fails the grid
		                	// stays open and the error is only printed.
		                	Ghost_Grid.this.dismiss();
	
		                } catch (Exception e) {e.printStackTrace();}
					}
			});

	}
	
	public void onStop()
	{
		// Removes the cell views without a layout pass before the references are dropped.
		mGridview.removeAllViewsInLayout();
		mGridview=null;
		view=null;
		System.gc();
		System.out.println("Ghost Grid Dismissed!");
		super.onStop();
	}
}
