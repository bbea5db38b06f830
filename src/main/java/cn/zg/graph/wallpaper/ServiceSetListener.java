/*
 * Spinner listener for ServiceSetActivity. Each selection stores the mapped duration and the
 * position through the activity's preferences editor and sets Settings.timeoutMs, in the same way
 * as SettingItemListener.
 */
package cn.zg.graph.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import cn.zg.graph.render.Settings;

final class ServiceSetListener implements AdapterView.OnItemSelectedListener
{
	final ServiceSetActivity activity;
	
	ServiceSetListener(ServiceSetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) 
	{
		// Each put is committed on its own, so every selection makes two synchronous writes.
		activity.prefsEditor.putLong("timeOfEffect", ServiceSetActivity.indexToMillis(position)).commit();
		activity.prefsEditor.putInt("selectionTimes", position).commit();
		Settings.timeoutMs = ServiceSetActivity.indexToMillis(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) 
    {
      // Do nothing.
    }
}
