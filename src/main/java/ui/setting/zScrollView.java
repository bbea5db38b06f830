/*
 * A ScrollView that reports each scroll change and touch event to SettingConfig.settingView before
 * doing its own handling.
 */
package ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * @类描述:自定义滚动视图，并回调 SettingView
 */

public class zScrollView extends ScrollView {

	public zScrollView(Context context) {
		super(context);
	}

	public zScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public zScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Any exception from the forwarded call is printed and swallowed, including a
		// NullPointerException while settingView is still null, so scrolling continues.
		try {
			SettingConfig.settingView.onScrollChanged(l, t, oldl, oldt);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This uses the same guard as above. Whatever settingView's handling returns is discarded,
		// and ScrollView's own return value decides whether the event is consumed.
		try {
			SettingConfig.settingView.onTouchEvent(event);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
}
