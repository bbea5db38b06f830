/*
 * Dismisses its SettingDialog when the clicked view is that dialog's OK button and ignores clicks
 * on other views.
 */
package cn.zg.graph.wallpaper;

import android.view.View;

final class OkClickListener implements View.OnClickListener
{
	final SettingDialog dialog;
	
	OkClickListener(SettingDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == dialog.okButton)
		{
			dialog.dismiss();
		}
	}
}
