/*
 * Robolectric tests for the settings page: each opens SettingActivity, hands its SettingView a
 * RecordingHolder as the system would, and checks what the view's last frame drew. The frame loop
 * runs on the paused main looper, so tick() advances it frame by frame and each check reads
 * surface.last(). Helpers pick out the page image, filled paths of one colour, and broadcasts the
 * page sent. Other tests send battery broadcasts and set telephony state through shadows, then
 * read them back from the static fields of BatteryState.
 */
package ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.zg.graph.particle.BatteryState;
import cn.zg.graph.particle.Sprite;
import host.RecordingCanvas;
import host.RecordingHolder;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
	ActivityController<SettingActivity> controller;
	SettingView view;
	RecordingHolder surface = new RecordingHolder();

	@Before
	public void openSettingsPage() {
		// setup() takes the activity through create, start and resume, so the view exists and its
		// listeners are in place before the surface calls.
		controller = Robolectric.buildActivity(SettingActivity.class).setup();
		view = (SettingView) controller.get().findViewById(cn.zg.graph.wallpaper.R.id.show_view);
		// Created must come before changed, in the order the system uses; the view only knows its
		// 1080 x 1920 size from the second call.
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		// the first refresh runs at once
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One refresh of the page: SettingConfig.frameDuration is a second. */
	void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	void touch(int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The page image that the last frame shows, as its index in ImageCache. */
	int shownImage() throws Exception {
		// Asserting a single bitmap draw per frame means the page image is the only bitmap, so
		// index 0 is that image.
		List<RecordingCanvas.Draw> bitmaps = surface.last().of(Bitmap.class);
		assertEquals(1, bitmaps.size());
		for (int i = 0; i < 37; i++) {
			// Reads the static fields bitmap0 to bitmap36 by reflection and matches by reference,
			// so the frame must draw the cached object itself; a copy would not match, and -1
			// results.
			if (bitmaps.get(0).what == ImageCache.class.getField("bitmap" + i).get(null)) {
				return i;
			}
		}
		return -1;
	}

	List<RecordingCanvas.Draw> paths(int color) {
		List<RecordingCanvas.Draw> found = new ArrayList<RecordingCanvas.Draw>();
		for (RecordingCanvas.Draw draw : surface.last().of(Path.class)) {
			if (draw.color == color) {
				found.add(draw);
			}
		}
		return found;
	}

	static SignalStrength gsm(CellSignalStrengthGsm gsm) {
		// The constructor takes one strength per radio kind; only the GSM one carries values here,
		// the others are default-constructed.
		return new SignalStrength(new CellSignalStrengthCdma(), gsm, new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
				new CellSignalStrengthLte(), new CellSignalStrengthNr());
	}

	boolean broadcast(String action) {
		// The shadow keeps every intent sent through the application, so a broadcast made while
		// the activity was being set up still counts.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pageDrawsBackdropAndPlaysItsFramesEachTick() throws Exception {
		// Setting up the activity already sent "continue"; "stop" is expected only after destroy.
		assertTrue(broadcast("continue"));
		// the backdrop's three bands, then one frame image at its design place, scaled by 1.5
		assertEquals(3, paths(0x99000000).size());
		RecordingCanvas.Draw image = surface.last().find(ImageCache.bitmap0);
		assertEquals(540, ((Bitmap) image.what).getWidth());
		assertEquals(270, image.at(0, 0)[0], 0.01f);
		assertEquals(777, image.at(0, 0)[1], 0.01f);
		tick();
		assertEquals(1, shownImage());
		tick();
		assertEquals(2, shownImage());
		controller.destroy();
		assertTrue(broadcast("stop"));
	}

	@Test
	public void swipesStepThePageDragsLeaveCardsAndScrollShiftsIt() throws Exception {
		// a drag leaves cards along its path; each shows its inner frame on its fourth tick, then goes
		touch(MotionEvent.ACTION_DOWN, 100, 1000);
		touch(MotionEvent.ACTION_MOVE, 100, 1200);
		touch(MotionEvent.ACTION_UP, 100, 1200);
		for (int i = 0; i < 3; i++) {
			tick();
			// For three ticks after the drag no white path is drawn at all.
			assertEquals(0, paths(0xFFFFFFFF).size());
		}
		tick();
		List<RecordingCanvas.Draw> cards = paths(0xFFFFFFFF);
		// The 200 px drag from y 1000 to 1200 leaves eight cards, the first at the point where the
		// drag began.
		assertEquals(8, cards.size());
		assertEquals(100, cards.get(0).at(0, 0)[0], 0.01f);
		assertEquals(1000, cards.get(0).at(0, 0)[1], 0.01f);
		tick();
		assertEquals(0, paths(0xFFFFFFFF).size());

		// a left swipe shows the next frame and holds it; a right swipe the previous one
		int shown = shownImage();
		// Each swipe starts with Sprite.lastCallTime at zero, so the time stored by an earlier
		// touch does not carry over into this one.
		Sprite.lastCallTime = 0;
		touch(MotionEvent.ACTION_DOWN, 800, 500);
		// Moving from x 800 to 500 is a 300 px leftward swipe; the next tick shows the following
		// image, and the tick after that still shows it.
		touch(MotionEvent.ACTION_UP, 500, 500);
		tick();
		assertEquals(shown + 1, shownImage());
		tick();
		assertEquals(shown + 1, shownImage());
		Sprite.lastCallTime = 0;
		touch(MotionEvent.ACTION_DOWN, 500, 500);
		touch(MotionEvent.ACTION_UP, 800, 500);
		tick();
		assertEquals(shown, shownImage());
		// past either end the page wraps round
		SettingPage.instance.scrollTo(0);
		tick();
		// Both ends fit index n - 1 taken modulo 37: scrollTo(0) gives -1, which wraps to 36, and
		// scrollTo(38) gives 37, which wraps to 0.
		assertEquals(36, shownImage());
		SettingPage.instance.scrollTo(38);
		tick();
		assertEquals(0, shownImage());

		// scrolling the page up shifts what is drawn up by as much
		zScrollView scrollView = (zScrollView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		scrollView.scrollTo(0, 300);
		// The same image, formerly at y 777, now sits at 477.
		assertEquals(777 - 300, surface.last().of(Bitmap.class).get(0).at(0, 0)[1], 0.01f);
	}

	@Test
	public void batteryAndSignalChangesReachBatteryState() {
		Context context = RuntimeEnvironment.getApplication();
		// The extras reach BatteryState exactly as sent, with no scaling: temperature 250 and
		// voltage 3800 come back unchanged.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100)
				.putExtra("status", 2).putExtra("technology", "Li-ion").putExtra("temperature", 250).putExtra("voltage", 3800));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, BatteryState.level);
		assertEquals(100, BatteryState.scale);
		assertEquals(2, BatteryState.status);
		assertEquals("Li-ion", BatteryState.technology);
		assertEquals(250, BatteryState.temperature);
		assertEquals(3800, BatteryState.voltage);

		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		ServiceState service = new ServiceState();
		service.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf(telephony).setServiceState(service);
		// Signal strength only counts with the service state in service; -83 dBm is then copied
		// straight through.
		shadowOf(telephony).setSignalStrength(gsm(new CellSignalStrengthGsm(-83, 0, 0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-83, BatteryState.signalDbm);
		// on a network that is not GSM the GSM strength is unknown: no signal, not a strong one
		shadowOf(telephony).setSignalStrength(gsm(new CellSignalStrengthGsm()));
		shadowOf(Looper.getMainLooper()).idle();
		// A default-constructed GSM strength holds no valid value and is read as -113, the weakest
		// level.
		assertEquals(-113, BatteryState.signalDbm);
		service.setState(ServiceState.STATE_OUT_OF_SERVICE);
		shadowOf(telephony).setServiceState(service);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceState.STATE_OUT_OF_SERVICE, BatteryState.serviceState);
		// Out of service, the value stays -113.
		assertEquals(-113, BatteryState.signalDbm);
	}

	@Test
	public void aDroppedSceneStopsListeningAndANewSurfaceIsDrawn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		view.surfaceDestroyed(surface);
		// These values differ from what the broadcast and the signal would set, so any listener
		// still active after surfaceDestroyed would show up here.
		BatteryState.level = -1;
		BatteryState.signalDbm = 0;
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		shadowOf(telephony).setSignalStrength(gsm(new CellSignalStrengthGsm(-83, 0, 0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, BatteryState.level);
		assertEquals(0, BatteryState.signalDbm);

		// a scroll before the new surface's first change leaves it unlocked, so the new scene draws on it
		surface = new RecordingHolder();
		view.surfaceCreated(surface);
		((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).scrollTo(0, 300);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		shadowOf(Looper.getMainLooper()).idle();
		// The new scene starts again from image 0.
		assertEquals(0, shownImage());
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
		shadowOf(Looper.getMainLooper()).idle();
		// Battery broadcasts reach BatteryState again once the new surface is in use.
		assertEquals(42, BatteryState.level);
	}
}
