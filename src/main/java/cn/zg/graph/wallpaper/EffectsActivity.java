/*
 * Shows the effects full screen in an EffectView and opens a settings dialog from the menu key.
 * setUp builds a new view and dialog and reads the stored effect time; it runs on create and again
 * on each configuration change this activity receives. Pause and resume go through to the view by
 * way of the shared Settings.paused flag.
 */
package cn.zg.graph.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import cn.zg.graph.render.ResourceBitmaps;
import cn.zg.graph.render.Settings;
import cn.zg.graph.particle.BitmapLoader;

public class EffectsActivity extends Activity {

	EffectView effectView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	View view = null;
	View dialogView = null;
	Configuration config;
	DisplayMetrics metrics;
	Window window;
	WindowManager.LayoutParams layoutParams;
	SettingDialog dialog;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setUp();
	}

	private void setUp() {
		effectView = new EffectView(this);
		setContentView(effectView);
		prefs = this.getSharedPreferences("wedpic", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Defaults to 30000 ms when nothing is stored, the same value as
		// ServiceSetActivity.indexToMillis(0).
		Settings.timeoutMs = prefs.getLong("timeOfEffect", 30000);
		dialog = new SettingDialog(this);
		window = dialog.getWindow();

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.config = this.getResources()
				.getConfiguration();
		this.metrics = this.getResources()
				.getDisplayMetrics();
		// The locale is replaced and the Resources updated before they are handed to both bitmap
		// loaders.
		config.locale = Locale.TAIWAN;
		this.getResources()
				.updateConfiguration(this.config, this.metrics);
		ResourceBitmaps.setResources(this.getResources());
		BitmapLoader.setResources(this.getResources());
		// EffectCarousel opens SettingActivity through this context.
		Settings.context = this.getApplicationContext();
		setUp();
	}

	@Override
	protected void onDestroy() {
		Settings.paused = false;
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// the search key is consumed without action
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Menu, search and back are reported as handled; any other key goes to the default
		// handling.
		return true;
	}

	@Override
	protected void onPause() {
		effectView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onPause sets Settings.paused, so the view's thread is restarted only after a pause; on
		// first start, surfaceChanged starts it instead.
		if (Settings.paused) {
			effectView.resume();
		}
		super.onResume();
	}
}
