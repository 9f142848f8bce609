/*
 * Toggles the check on every row of the app list from the select-all button; the button's label
 * changes to name what the next tap will do.
 */
package com.cydenex.appmanager;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener
{
	final AppManagerMain activity;
	
	CheckAllClickListener(AppManagerMain activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.listView.checkAll == true)
		{
			activity.listView.uncheckAllFiles();
			activity.selectAllButton.setText(R.string.check_all);
		}
		else
		{
			activity.listView.checkAllFiles();
			activity.selectAllButton.setText(R.string.uncheck_all);
		}
	}
}
