/*
 * Looks up the launcher intent from the package manager rather than naming an activity, so it
 * follows whatever the manifest marks as launcher. It waits for thumbnails, prints the title and
 * shown count, then draws the decor view into an ARGB bitmap and saves it as a PNG. It asserts
 * nothing and fails only on an exception.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher activity, and writes the screen to
 * target/screen.png. Run it by name: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException when the launcher class is not an Activity, ending
		// the run before anything is built.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// The launcher layout has to contain R.id.recycler; a null grid makes waitForThumbnails
		// throw NullPointerException.
		RecyclerView grid = activity.findViewById(R.id.recycler);
		int shown = GalleryScreen.waitForThumbnails(grid);

		System.out.println("Title: " + activity.getTitle());
		System.out.println("Thumbnails shown: " + shown + " of " + grid.getAdapter().getItemCount());

		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero width or height makes createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the JVM's working directory, and the target folder
		// must already exist or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}
}
