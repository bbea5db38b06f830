/*
 * Shows the settings layout and publishes its SettingView and this activity through SettingConfig.
 * Sizes the container to the design aspect, and broadcasts continue on create and stop on destroy.
 */
package ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import cn.zg.graph.wallpaper.R;

public class SettingActivity extends Activity {

	SettingView settingView;
	RelativeLayout contentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		settingView =(SettingView)findViewById(R.id.show_view);
		SettingConfig.settingView=settingView;
		DisplayMetrics displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For example, 960 px wide over a designWidth of 480 gives 2, so a designHeight of 800
		// sets a minimum height of 1600.
		float scale=displayMetrics.widthPixels/SettingConfig.designWidth;
		contentLayout =(RelativeLayout)findViewById(R.id.show_abslayout);
		contentLayout.setMinimumHeight((int)(SettingConfig.designHeight*scale));
		settingView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		//发送继续广播
		Intent continueIntent=new Intent();
		continueIntent.setAction("continue");
		this.sendBroadcast(continueIntent);
		// surfaceChanged runs after onCreate returns, so SettingScene can read appContext when it
		// is built there.
		SettingConfig.appContext=this; 	
	}

	@Override
	protected void onDestroy() {
		//发送图形停止广播
		Intent stopIntent=new Intent();
		stopIntent.setAction("stop");
		this.sendBroadcast(stopIntent);
		super.onDestroy();
	}

	

	
	
}
