/*
 * Drives the EffectsActivity preview and the wallpaper time settings under Robolectric. Preview
 * tests hand the EffectView a RecordingHolder surface and wait on its frame list while the render
 * thread draws. Each one pauses the view and joins its thread before returning, so no thread
 * outlives the test. The settings tests seed the wedpic preferences and build the dialog or
 * activity. They then check that the spinner position, the stored values and the static
 * Settings.timeoutMs follow one another.
 */
package cn.zg.graph.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zg.graph.render.Settings;
import host.RecordingHolder;
import ui.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	/**
	 * The preferences file that both settings screens read and write, shared through the one
	 * Robolectric application.
	 */
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wedpic", Context.MODE_PRIVATE);

	/**
	 * Polls up to 100 times at 30 ms intervals, about 3 s in all, for the render thread to post
	 * count frames, and fails if it has not.
	 */
	static void waitForFrames(RecordingHolder surface, int count) throws InterruptedException {
		for (int i = 0; i < 100 && surface.frames.size() < count; i++) {
			Thread.sleep(30);
		}
		assertTrue(surface.frames.size() >= count);
	}

	static boolean key(android.app.Activity activity, int code) {
		// Sends a key-down straight to onKeyDown and returns whether the activity consumed it.
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void previewDrawsTakesTouchesPausesResumesAndKeys() throws Exception {
		Settings.context = null;
		ActivityController<EffectsActivity> controller = Robolectric.buildActivity(EffectsActivity.class).setup();
		EffectsActivity activity = controller.get();
		EffectView view = activity.effectView;
		RecordingHolder surface = new RecordingHolder();
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		waitForFrames(surface, 3);

		// A press and release at the left middle of the 1080 by 1920 surface hit the settings
		// button and start SettingActivity.
		view.onTouchEvent(WallpaperTest.touch(MotionEvent.ACTION_DOWN, 50, 960));
		view.onTouchEvent(WallpaperTest.touch(MotionEvent.ACTION_UP, 50, 960));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

		// Pausing the activity stops the render thread. Its last frame holds the full scene of 38
		// bitmaps, and no frame is added during the next 150 ms.
		controller.pause();
		view.renderThread.join(2000);
		int frames = surface.frames.size();
		assertEquals(38, surface.last().of(Bitmap.class).size());
		Thread.sleep(150);
		assertEquals(frames, surface.frames.size());
		controller.resume();
		waitForFrames(surface, frames + 2);

		// The search key is consumed without finishing the activity; the back key is consumed and
		// finishes it.
		assertTrue(key(activity, KeyEvent.KEYCODE_SEARCH));
		assertFalse(activity.isFinishing());
		assertTrue(key(activity, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		view.pause();
		view.renderThread.join(2000);
	}

	/** How many render threads of view are running. */
	static int renderThreads(EffectView view) {
		// Scans every thread in the process and counts only live RenderThreads bound to this view,
		// so a finished thread or one drawing another view is left out.
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof RenderThread && ((RenderThread) thread).view == view && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void oneRenderThreadDrawsAndANewSurfaceGetsAFreshScene() throws Exception {
		ActivityController<EffectsActivity> controller = Robolectric.buildActivity(EffectsActivity.class).setup();
		EffectView view = controller.get().effectView;
		RecordingHolder surface = new RecordingHolder();
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		// a second change of the same surface, and a quick pause and resume, leave one thread
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		assertEquals(1, renderThreads(view));
		controller.pause().resume();
		assertEquals(1, renderThreads(view));

		// to the background and back: the surface goes before the activity resumes, a new one comes after
		controller.pause().stop();
		// The surface is destroyed while the activity is stopped, so resuming finds no surface and
		// starts no thread: renderThread is still the ended one.
		view.surfaceDestroyed(surface);
		Thread ended = view.renderThread;
		controller.restart().resume();
		assertSame(ended, view.renderThread);
		// A new surface brings exactly one new render thread, which draws the whole scene again.
		surface = new RecordingHolder();
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		waitForFrames(surface, 3);
		assertEquals(1, renderThreads(view));
		view.pause();
		view.renderThread.join(2000);
		// background, fish, bubbles and button, as on the first surface
		assertEquals(38, surface.last().of(Bitmap.class).size());
	}

	@Test
	public void landscapePreviewDrawsTheButtonWhereItIsTapped() throws Exception {
		// Settings.viewWidth and the button bitmaps are cleared so they are set up again for this
		// 1280 by 720 surface.
		Settings.viewWidth = 0;
		BitmapHolder.button = BitmapHolder.buttonPressed = null;
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		EffectView view = activity.effectView;
		RecordingHolder surface = new RecordingHolder();
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1280, 720);
		waitForFrames(surface, 3);
		view.pause();
		view.renderThread.join(2000);

		EffectCarousel carousel = view.carousel;
		// The button's hit rectangle starts at y 329 on the 720-high surface, and the button
		// bitmap's top is drawn at that same y, so a tap at y 360 lands on it.
		assertEquals(329, carousel.hitBounds.top, 0);
		assertEquals(carousel.hitBounds.top, surface.last().find(carousel.buttonBitmap).at(0, 0)[1], 0);
		view.onTouchEvent(WallpaperTest.touch(MotionEvent.ACTION_DOWN, 50, 360));
		view.onTouchEvent(WallpaperTest.touch(MotionEvent.ACTION_UP, 50, 360));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void menuTogglesTheTimeDialogWhichRestoresAndSavesTheChoice() {
		// Seeds the stored choice as position 3, which the dialog shows and turns into 15 minutes.
		prefs.edit().putInt("selectionTimes", 3).commit();
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		key(activity, KeyEvent.KEYCODE_MENU);
		SettingDialog dialog = activity.dialog;
		assertTrue(dialog.isShowing());
		// Idling the main looper lets the spinner deliver its pending selection.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, dialog.spinner.getSelectedItemPosition());
		assertEquals(15 * 60000L, Settings.timeoutMs);

		// Choosing position 2 stores 5 minutes as timeOfEffect and 2 as selectionTimes, and sets
		// Settings.timeoutMs to 5 minutes; OK then closes the dialog.
		dialog.spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5 * 60000L, prefs.getLong("timeOfEffect", 0));
		assertEquals(2, prefs.getInt("selectionTimes", 0));
		assertEquals(5 * 60000L, Settings.timeoutMs);
		dialog.okButton.performClick();
		assertFalse(dialog.isShowing());

		// The menu key opens the dialog when it is hidden and closes it when it is shown.
		key(activity, KeyEvent.KEYCODE_MENU);
		assertTrue(dialog.isShowing());
		key(activity, KeyEvent.KEYCODE_MENU);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wallpaperSettingsRestoreAndSaveTheChoice() {
		// Position 4 is restored as 30 minutes, and this screen hides its OK button.
		prefs.edit().putInt("selectionTimes", 4).commit();
		ServiceSetActivity activity = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, activity.spinner.getSelectedItemPosition());
		assertEquals(30 * 60000L, Settings.timeoutMs);
		assertEquals(View.GONE, activity.okButton.getVisibility());

		// Choosing position 1 both saves and applies one minute.
		activity.spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000L, prefs.getLong("timeOfEffect", 0));
		assertEquals(1, prefs.getInt("selectionTimes", 0));
		assertEquals(60000L, Settings.timeoutMs);
	}

	@Test
	public void bothSpinnersMapPositionsToTheSameTimes() {
		// The expected time for each position is at index position + 1. For example, position 3
		// reads index 4, which is 900000 ms or 15 minutes. Positions -1 and 5, outside the list,
		// give 0.
		long[] millis = { 0, 30000, 60000, 300000, 900000, 1800000, 0 };
		for (int position = -1; position <= 5; position++) {
			assertEquals(millis[position + 1], SettingDialog.toMillis(position));
			assertEquals(millis[position + 1], ServiceSetActivity.indexToMillis(position));
		}
	}
}
