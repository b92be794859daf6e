/*
 * Supplies a fixed list of three drawable thumbnails to an adapter view, one ImageView per
 * position, reusing a recycled view when one is passed in.
 */
package me.ghost.camera.plus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The ghost thumbnails for Ghost_Grid's GridView. A position indexes Main.ghost, so the
 * thumbnails stand in the same order as that array.
 */
public class ImageAdapter extends BaseAdapter
{
	private Context mContext;
	private Integer[] mThumbIds={R.drawable.small1,R.drawable.small2,R.drawable.small3};

	public ImageAdapter(Context c)
	{
		mContext=c;
	}

	public int getCount()
	{
		return mThumbIds.length;
	}

	public Object getItem(int position)
	{
		return mThumbIds[position];
	}

	public long getItemId(int position)
	{
		// The id is just the position, so a click's id is also the index into mThumbIds.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		if(convertView==null)
			imageView=new ImageView(mContext);
		else
			imageView=(ImageView) convertView;
		// The image is set on every call, because a recycled view still shows the thumbnail of its
		// previous position.
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
