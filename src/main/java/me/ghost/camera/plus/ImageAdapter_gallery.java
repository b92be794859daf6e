/*
 * Reuses ImageAdapter's thumbnails and views unchanged under its own type.
 */
package me.ghost.camera.plus;

import android.content.Context;

/** The same ghost thumbnails for Ghost_Dialog's Gallery. */
public class ImageAdapter_gallery extends ImageAdapter
{
	public ImageAdapter_gallery(Context c)
	{
		super(c);
	}
}
