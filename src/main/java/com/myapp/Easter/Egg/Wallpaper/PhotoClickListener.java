/*
 * Callback that receives the position of the clicked photo in its gallery.
 */
package com.myapp.Easter.Egg.Wallpaper;

/**
 * INTERFACE: PhotoClickListener
 * Told which photo of a gallery was clicked.
 */
public interface PhotoClickListener
{
	void onPhotoClicked(int position);
}
