/*
 * Subclasses supply their layout, titles and flags through the abstract hooks, and onCreate calls
 * them in a fixed order: content view first, then toolbar and Up arrow, then a posted ad hook. The
 * nested ParentNavigation walks getParentClassNamesArray() in order and returns the first class
 * that loads. Pressing Up starts that class with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 * If no listed class loads, the press falls through to AppCompatActivity. The Up arrow's
 * visibility comes from the subclass's own isParentReachable(), not from ParentNavigation.
 */
package com.myapp.Easter.Egg.Wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * CLASS: AndromoActivity
 * Base of every screen: sets the subclass's layout, makes its Toolbar the action bar and leads Up
 * to the first parent screen that exists.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/** Finds the parent screen named in an activity's getParentClassNamesArray(). */
	public static class ParentNavigation
	{
		public boolean isParentReachable(AndromoActivity activity, String style)
		{
			return getParentClass(activity) != null;
		}

		// first parent class that loads, or null
		static Class<?> getParentClass(AndromoActivity activity)
		{
			for (String className : activity.getParentClassNamesArray())
			{
				try
				{
					// A name that fails to load is skipped, so the order of the array sets which
					// parent wins.
					return Class.forName(className);
				}
				catch (ClassNotFoundException cnfe)
				{
					// try the next one
				}
			}
			return null;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String [] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be in place before the toolbar is looked up below.
		setContentView();
		if (isToolbarEnabled())
		{
			// When isToolbarEnabled() is true, the subclass layout has to contain a Toolbar with
			// id toolbar.
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}

		// ads load once the screen is up
		getWindow().getDecorView().post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs from the decor view's message queue, so only after onCreate has returned;
				// the base onDelayedAdLoad does nothing until a subclass overrides it.
				onDelayedAdLoad();
			}
		});
	}

	public void onDelayedAdLoad()
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			Class<?> parent = ParentNavigation.getParentClass(this);
			if (parent != null)
			{
				Intent intent = new Intent(this, parent);
				// CLEAR_TOP brings back a parent already in the task and closes the screens above
				// it, rather than stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId)
	{
		// With the Toolbar installed as support action bar, this title is the one the toolbar
		// shows.
		setTitle(titleResId);
	}
}
