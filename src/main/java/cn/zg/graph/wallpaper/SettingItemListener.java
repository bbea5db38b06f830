/*
 * Saves each spinner choice from SettingDialog. It stores the mapped milliseconds under
 * "timeOfEffect" and the position under "selectionTimes", which the dialog reads back to restore
 * the spinner. It also puts the same milliseconds into Settings.timeoutMs for immediate use.
 */
package cn.zg.graph.wallpaper;

import android.view.View;
import android.widget.AdapterView;

import cn.zg.graph.render.Settings;

final class SettingItemListener implements AdapterView.OnItemSelectedListener
{
	final SettingDialog dialog;
	
	SettingItemListener(SettingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) 
	{
		dialog.prefsEditor.putLong("timeOfEffect", SettingDialog.toMillis(position)).commit();
		dialog.prefsEditor.putInt("selectionTimes", position).commit();
		Settings.timeoutMs = SettingDialog.toMillis(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) 
    {
      // Do nothing.
    }
}
