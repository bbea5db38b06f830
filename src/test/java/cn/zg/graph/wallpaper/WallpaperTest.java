/*
 * Runs the live wallpaper's FishWallpaperEngine under Robolectric on a 1080 by 1920
 * RecordingHolder. Setup shows the wallpaper and idles the main looper, and only that idling lets
 * frames be drawn. The tests then advance the looper's clock in small steps to run single updates,
 * reach the fish and bubbles through engine.scene, and check the bitmaps in each recorded frame.
 * Two tests call BouncingSprite and EffectCarousel.adjustAlpha directly, after setting the static
 * Settings values themselves.
 */
package cn.zg.graph.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zg.graph.render.Bubble;
import cn.zg.graph.render.Frame;
import cn.zg.graph.render.Settings;
import host.RecordingCanvas;
import host.RecordingHolder;
import ui.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * A fresh holder for each test; one test swaps in a new holder to model a replaced surface.
	 */
	RecordingHolder surface = new RecordingHolder();
	FishWallpaperEngine engine;

	static void idle(int ms) {
		// Runs the main-looper tasks that fall due within ms on Robolectric's clock; a 55 ms step
		// is enough to move a bubble or fish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Before
	public void showWallpaper() {
		// as in a fresh process, the buttons load at this surface's density
		BitmapHolder.button = BitmapHolder.buttonPressed = null;
		// The calls follow the start order of a wallpaper: engine created, surface created,
		// surface sized, then made visible.
		engine = (FishWallpaperEngine) Robolectric.setupService(MainService.class).onCreateEngine();
		engine.onCreate(surface);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		idle(200);
	}

	@Test
	public void wallpaperDrawsItsSceneUntilHiddenOrDestroyed() {
		// The 1080 by 1920 surface sets density 2 and the view size.
		assertEquals(2f, Settings.density, 0f);
		assertEquals(1080, Settings.viewWidth);
		assertEquals(1920, Settings.viewHeight);
		assertTrue(surface.frames.size() > 3);
		// background, the button at the left middle, 9 fish, 27 bubbles
		List<RecordingCanvas.Draw> bitmaps = surface.last().of(Bitmap.class);
		assertEquals(38, bitmaps.size());
		assertEquals(1920, ((Bitmap) bitmaps.get(0).what).getHeight());
		assertSame(BitmapHolder.button, bitmaps.get(1).what);
		// The button sits centred vertically for a height of 94: (1920 − 94) / 2 = 913.
		assertEquals((1920 - 94) / 2, bitmaps.get(1).at(0, 0)[1], 0f);
		// Fish bitmaps are 200 wide; bubbles, drawn last, are 48 wide.
		assertEquals(200, ((Bitmap) bitmaps.get(2).what).getWidth());
		assertEquals(48, ((Bitmap) bitmaps.get(37).what).getWidth());

		// bubbles rise, and one past the top comes back below the screen
		FishScene scene = (FishScene) engine.scene.effects.get(0);
		// One update moves a bubble up, and a bubble placed at y −49 is put back at or below the
		// bottom edge on the next update.
		Bubble bubble = (Bubble) scene.bubbles.get(0);
		float y = bubble.y;
		idle(55);
		assertTrue(bubble.y < y);
		bubble.y = -49;
		idle(55);
		assertTrue(bubble.y >= 1920);

		// While hidden, the wallpaper posts no frame in 500 ms.
		engine.onVisibilityChanged(false);
		int frames = surface.frames.size();
		idle(500);
		assertEquals(frames, surface.frames.size());
		// a new surface, shown again, gets the whole scene again
		engine.onSurfaceDestroyed(surface);
		surface = new RecordingHolder();
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		idle(200);
		assertEquals(38, surface.last().of(Bitmap.class).size());
		// After onDestroy, no further frame is posted.
		engine.onDestroy();
		frames = surface.frames.size();
		idle(500);
		assertEquals(frames, surface.frames.size());
	}

	@Test
	public void touchStirsNearFishAndTheButtonOpensSettings() {
		FishScene scene = (FishScene) engine.scene.effects.get(0);
		// The fish is placed at (500, 800) with velX −14. A press at (700, 900) near it sets hit
		// and multiplies its speed by 5, to −70.
		BouncingSprite fish = (BouncingSprite) scene.fishes.get(0);
		fish.posX = 500;
		fish.posY = 800;
		fish.direction = 1;
		fish.velX = -14;
		fish.hit = false;
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 700, 900));
		idle(55);
		assertTrue(fish.hit);
		assertEquals(-70, fish.velX, 0f);

		// A press on the button swaps the pressed bitmap into draw slot 1. The release opens
		// SettingActivity, and the next frame shows the normal button again.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 960));
		idle(55);
		assertSame(BitmapHolder.buttonPressed, surface.last().of(Bitmap.class).get(1).what);
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 960));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		idle(55);
		assertSame(BitmapHolder.button, surface.last().of(Bitmap.class).get(1).what);
	}

	@Test
	public void fishBoostOnceTurnAndRespawnPastEitherSide() {
		// Density 1 and a 480 by 800 surface give plain pixel numbers for the 50 by 50 fish.
		Settings.density = 1;
		Settings.surfaceWidth = 480;
		Settings.surfaceHeight = 800;
		BouncingSprite fish = new BouncingSprite();
		fish.width = fish.height = 50;
		fish.posX = 100;
		fish.posY = 100;
		fish.startVelX = 3;
		fish.velX = -3;
		fish.touching = false;
		// touched ahead of its leading point: five times faster, once
		fish.lastEvent = touch(MotionEvent.ACTION_DOWN, 140, 130);
		// −3 × 5 = −15; a second update with the same event keeps −15 while hit stays set.
		fish.update();
		assertTrue(fish.hit);
		assertEquals(-15, fish.velX, 0f);
		fish.update();
		assertEquals(-15, fish.velX, 0f);
		// touched behind it: it turns round
		fish.hit = false;
		fish.posX = 100;
		fish.velX = -3;
		fish.lastEvent = touch(MotionEvent.ACTION_DOWN, 110, 130);
		// The turn flips direction to −1, makes velX +15 and moves posX from 100 to 165.
		fish.update();
		assertEquals(-1, fish.direction, 0f);
		assertEquals(15, fish.velX, 0f);
		assertEquals(165, fish.posX, 0f);
		// past the left side it comes back rightwards, past the right side leftwards
		fish.touching = true;
		// Past the left edge at −98, the fish comes back at startVelX 3 with hit cleared. Its new
		// posY is between −50 and 750, which is minus its height up to the 800 surface height less
		// its height.
		fish.posX = -98;
		fish.velX = -3;
		fish.update();
		assertEquals(3, fish.velX, 0f);
		assertEquals(-1, fish.direction, 0f);
		assertTrue(!fish.hit && fish.posY >= -50 && fish.posY < 750);
		// Past the right edge at 579, it comes back leftward at −3 with direction 1.
		fish.posX = 579;
		fish.update();
		assertEquals(-3, fish.velX, 0f);
		assertEquals(1, fish.direction, 0f);
	}

	@Test
	public void carouselAlphaStaysWithin0And255() throws Exception {
		// adjustAlpha is private and static, so it is reached by reflection and invoked with no
		// instance.
		Method adjust = EffectCarousel.class.getDeclaredMethod("adjustAlpha", Frame.class, int.class, int.class);
		adjust.setAccessible(true);
		Frame effect = new Frame();
		// Each case is a start alpha, a mode and the result, with a step of 8: 100 + 8 = 108, 250
		// + 8 clamps to 255, 100 − 8 = 92, and 5 − 8 clamps to 0.
		int[][] cases = { { 100, 0, 108 }, { 250, 0, 255 }, { 100, 1, 92 }, { 5, 1, 0 } };
		for (int[] c : cases) {
			effect.alpha = c[0];
			adjust.invoke(null, effect, 8, c[1]);
			assertEquals(c[2], effect.alpha);
		}
	}
}
