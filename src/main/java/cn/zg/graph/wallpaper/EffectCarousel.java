/*
 * Runs a timed slideshow of Frame effects with a settings button drawn over it. update must run
 * before draw on each frame: it advances elapsed, picks the effect and phase, and does that
 * phase's work, and draw then paints for the phase it left. Within each effect's cycle,
 * stateHidden pauses the previous effect and loads the current bitmap, and stateExit cross-fades
 * the two. stateEnter then releases the previous bitmap and starts the current effect, and
 * stateSwitch and stateHold update and draw it alone. stateCarry skips the timer entirely.
 */
package cn.zg.graph.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.HashMap;

import cn.zg.graph.render.Frame;
import cn.zg.graph.render.ResourceBitmaps;
import cn.zg.graph.render.Settings;
import ui.setting.SettingActivity;

public final class EffectCarousel {

	int[] slotIndices = new int[3];
	int index = 0;
	/**
	 * Keys must be the Integers 0..n-1, because the index arithmetic, the wrap to size() - 1 and
	 * the loop in release all assume keys with no gaps.
	 */
	HashMap effects;
	int phase;
	long elapsed = 0;
	long fadeInTime = 1600;
	/**
	 * This is the alpha change per update during the cross-fade; a frameIntervalMs of 10, for
	 * example, gives a divisor of 16 and a step of 15.
	 */
	int fadeStep = (int) (255F / (fadeInTime * .001 * Settings.frameIntervalMs));
	long transitionTime = 500;
	long displayTime = 18000;
	/**
	 * Each effect gets 1600 + 500 + 18000 = 20100 ms: it fades during [0, 1600), starts during
	 * [1600, 2100) and holds until 20100.
	 */
	long cycleTime = fadeInTime + transitionTime + displayTime;
	public final int stateHidden = 0, stateEnter = 1, stateHold = 2,
			stateExit = 3, stateSwitch = 4, stateCarry = 5;
	private Frame currentEffect, prevEffect;

	public EffectCarousel() {
		phase = stateHidden;
		effects = new HashMap();
		paint = new Paint();
		offsetY = 0;
		scale = 0;
		// The button bitmaps are static and are loaded only while still null, so later carousels
		// reuse them.
		if (BitmapHolder.button == null) {
			BitmapHolder.button = ResourceBitmaps.loadBitmap(
					R.drawable.button_to_setting, (int) (56 * Settings.density),
					(int) (47 * Settings.density));
		}
		if (BitmapHolder.buttonPressed == null) {
			BitmapHolder.buttonPressed = ResourceBitmaps.loadBitmap(
					R.drawable.button_to_setting_sel,
					(int) (56 * Settings.density),
					(int) (47 * Settings.density));
		}
		effects.put(0, new FishScene());
		((Frame)effects.get(0)).setResId(R.drawable.img1);
		buttonBitmap = BitmapHolder.button;
		resetBounds();
	}

	Paint paint;
	Bitmap buttonBitmap;
	float offsetY, scale;

	/**
	 * Type 0 raises alpha by step and type 1 lowers it, clamped to 0..255, while any other type
	 * does nothing; a value within one step of the limit lands on it, so 235 plus 15 becomes 250
	 * and the second test then sets 255.
	 */
	private static void adjustAlpha(Frame effect, int step, int type) {
		switch (type) {
		case 0:
			if (effect.alpha + step >= 0 && effect.alpha + step <= 255) {
				effect.alpha += step;
			}
			if (effect.alpha + step >= 255) {
				effect.alpha = 255;
			}
			break;
		case 1:
			if (effect.alpha - step >= 0 && effect.alpha - step <= 255) {
				effect.alpha -= step;
			}
			if (effect.alpha - step <= 0) {
				effect.alpha = 0;
			}
			break;
		}
	}
	Matrix transform = new Matrix();
	private void drawEffect(Frame effect, Canvas canvas) {
		// When dirty is set, the effect is drawn opaque without paint; otherwise paint carries the
		// effect's alpha, which the cross-fade changes.
		if (effect.dirty) {
			canvas.save();
			canvas.concat(transform);
			canvas.drawBitmap(effect.bitmap, effect.pivotX, effect.pivotY, null);
			canvas.restore();
		} else {
			canvas.save();
			canvas.concat(transform);
			paint.setAlpha(effect.alpha);
			canvas.drawBitmap(effect.bitmap, effect.pivotX, effect.pivotY,
			paint);
			canvas.restore();
		}
		// Settings.landscape is set when the surface is wider than tall. In that case the canvas is
		// rotated, so the button is placed by viewWidth.
		if (Settings.landscape) {
			// The touch area is rebuilt on every draw from the pressed bitmap's size, at the left
			// edge and centred vertically: a surfaceHeight of 800 and a 60 px tall bitmap give y
			// from 370 to 430.
			hitBounds.set(0,
					(Settings.surfaceHeight - BitmapHolder.buttonPressed
							.getHeight()) / 2,
					BitmapHolder.buttonPressed.getWidth(),
					(Settings.surfaceHeight + BitmapHolder.buttonPressed
							.getHeight()) / 2);
			canvas.drawBitmap(buttonBitmap, 0,
					(Settings.viewWidth - buttonBitmap.getHeight()) / 2, null);
		} else {
			hitBounds.set(0,
					(Settings.surfaceHeight - BitmapHolder.buttonPressed
							.getHeight()) / 2,
					BitmapHolder.buttonPressed.getWidth(),
					(Settings.surfaceHeight + BitmapHolder.buttonPressed
							.getHeight()) / 2);
			canvas.drawBitmap(buttonBitmap, 0,
					(Settings.surfaceHeight - buttonBitmap.getHeight()) / 2,
					null);
		}
	}
	RectF hitBounds;
	
	/**
	 * An empty RectF contains no point, so no touch hits the button until the first draw sets its
	 * bounds.
	 */
	public final void resetBounds() {
		hitBounds = new RectF();
	}

	/**
	 * The timer and phase are reset so that the next update runs the hidden step for this effect;
	 * with one effect the phase becomes stateCarry, which update never leaves, and the effect
	 * starts at once.
	 */
	public final void selectEffect(int index) {
		this.index = index;
		((Frame)effects.get(index)).loadBitmap();
		((Frame)effects.get(index)).alpha = 255;
		elapsed = 0;
		phase = stateHidden;
		if (effects.size() == 1) {
			phase = stateCarry;
			Settings.sceneIndex = 0;
			((Frame)effects.get(this.index)).loadBitmap();
			((Frame)effects.get(index)).alpha = 255;
			((Frame)effects.get(this.index)).onStart();
		}
	}

	public final void draw(Canvas canvas) {
		switch (phase) {
		case stateHold:
		case stateSwitch:
		case stateCarry:
			if (currentEffect != null) {
				// Setting dirty makes drawEffect draw the effect fully opaque once the fade is
				// over.
				currentEffect.dirty = true;
				drawEffect(currentEffect, canvas);
				currentEffect.endDraw(canvas);
			}
			break;
		case stateExit:
			// During the cross-fade both effects are drawn with their own alpha, the current one
			// on top.
			prevEffect.dirty = false;
			currentEffect.dirty = false;
			if (prevEffect != null) {
				drawEffect(prevEffect, canvas);
			}
			if (currentEffect != null) {
				drawEffect(currentEffect, canvas);
			}
			break;
		}
	}

	public final void onTouch(MotionEvent e) {
		// Touches reach the effect only while it runs alone, not while the fade or start steps
		// run.
		if (phase == stateHold || phase == stateCarry || phase == stateSwitch) {
			if (currentEffect != null && e != null) {
				currentEffect.onTouch(e);
			}
		}
		float x = e.getX();
		float y = e.getY();
		if (hitBounds.contains(x, y)) {
			Log.v("rq", "点击到拉拉了！！！！");
			// Settings.context is set to the application context in EffectsActivity, and starting
			// an activity from outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				buttonBitmap = BitmapHolder.buttonPressed;
			}
			if (e.getAction() == MotionEvent.ACTION_UP) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(Settings.context, SettingActivity.class);
				Settings.context.startActivity(intent);
			}
		}
		// Any release, inside the button or not, puts the normal bitmap back.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			buttonBitmap = BitmapHolder.button;
		}
	}

	public final void release() {
		for (int i = 0; i < effects.size(); i++) {
			((Frame)effects.get(i)).onDestroy();
		}
		phase = stateHidden;
		elapsed = 0;
		System.gc();
	}

	/**
	 * setRotate(-90) followed by a shift of surfaceHeight maps (x, y) to (y, surfaceHeight - x):
	 * with a height of 480, the point (100, 0) lands at (0, 380).
	 */
	public final void update() {
		if (Settings.landscape) {
			transform.setRotate(-90, 0, 0);
			transform.postTranslate(0, Settings.surfaceHeight);
		} else {
			transform.setRotate(0, 0, 0);
			transform.postTranslate(0, 0);
		}
		if (phase != stateCarry) {
			// Each update adds at least Settings.framesPerSecond ms, and more when
			// Settings.frameTime is larger.
			if (Settings.frameTime >= Settings.framesPerSecond) {
				elapsed += Settings.frameTime;
			} else {
				elapsed += Settings.framesPerSecond;
			}
			// The index wraps: with three effects, index 2 goes back to 0.
			if (elapsed >= cycleTime) {
				elapsed = 0;
				if (index + 1 < effects.size()) {
					index++;
				} else {
					index = 0;
				}
			}
			// These tests keep a phase once it is reached: stateExit survives the fade window, and
			// stateEnter is entered only from stateExit.
			if (elapsed >= 0 && elapsed < fadeInTime && phase != stateExit) {
				phase = stateHidden;
			}
			if (elapsed >= fadeInTime && elapsed < fadeInTime + transitionTime
					&& phase == stateExit) {
				phase = stateEnter;
			}
			if (elapsed >= fadeInTime + transitionTime
					&& elapsed <= cycleTime && phase != stateHold) {
				phase = stateHold;
			}
			Settings.sceneIndex = index;
		}
		currentEffect = (Frame) effects.get(index);
		switch (phase) {
		case stateHold:
		case stateSwitch:
		case stateCarry:
			if (currentEffect != null) {
				currentEffect.update();
			}
			break;
		case stateEnter:
			// The previous effect is the one before index, or the last one when index is 0.
			if (index > 0) {
				prevEffect = (Frame)effects.get(index - 1);
				prevEffect.releaseBitmap();
				currentEffect.onStart();
			}
			if (index == 0) {
				prevEffect = (Frame)effects.get(effects.size() - 1);
				prevEffect.releaseBitmap();
				currentEffect.onStart();
			}
			System.gc();
			phase = stateSwitch;
			break;
		case stateExit:
			if (currentEffect.bitmap == null) {
				currentEffect.loadBitmap();
			}
			if (prevEffect == null) {
				prevEffect.loadBitmap();
			}
			// cross-fade the previous effect out and the current one in
			if (index > 0) {
				prevEffect = (Frame)effects.get(index - 1);
				adjustAlpha(prevEffect, fadeStep, 1);
				adjustAlpha(currentEffect, fadeStep, 0);
			}
			if (index == 0) {
				prevEffect = (Frame)effects.get(effects.size() - 1);
				adjustAlpha(prevEffect, fadeStep, 1);
				adjustAlpha(currentEffect, fadeStep, 0);
			}
			break;
		case stateHidden:
			if (index > 0) {
				prevEffect = (Frame)effects.get(index - 1);
				prevEffect.onPause();
				currentEffect.loadBitmap();
			}
			if (index == 0) {
				prevEffect = (Frame)effects.get(effects.size() - 1);
				prevEffect.onPause();
				currentEffect.loadBitmap();
			}
			System.gc();
			phase = stateExit;
			break;
		}
	}
}
