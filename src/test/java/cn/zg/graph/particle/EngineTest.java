/*
 * Exercises the particle engine's building blocks under Robolectric: Sprite timelines and states,
 * bitmap, text and shape sprites drawing through a RecordingCanvas, TouchArea clicks and button
 * frames, ParticleSystem spawning, bitmap loading, the static Sprite utilities and the FPS
 * overlay. Several tests set the shared statics Sprite.scale or ParticleSystem.scale first,
 * because those values carry over from one test to the next. Each drawing step calls canvas.save()
 * before endDraw, since endDraw restores one saved state.
 */
package cn.zg.graph.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zg.graph.render.ResourceBitmaps;
import cn.zg.graph.wallpaper.R;
import host.RecordingCanvas;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * One keyframe matrix, a plain translation by (10, 20), shared by the sprites below.
	 */
	static final float[][] AT_10_20 = { { 1, 0, 10, 0, 1, 20, 0, 0, 1 } };

	/** A particle template that notes where each spawned copy is drawn. */
	public static class Spark extends Sprite {
		/**
		 * Shared by all Spark copies and by every test, so each check clears it before drawing; a
		 * copy's translateX tells where that particle was placed.
		 */
		static List<Float> drawnAt = new ArrayList<Float>();

		@Override
		public void endDraw(Canvas canvas, int drawAlpha) {
			drawnAt.add(translateX);
			super.endDraw(canvas, drawAlpha);
		}
	}

	/**
	 * A single-pointer event at (x, y) with zero down and event times and no meta state.
	 */
	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * The bitmap's size does not matter: RecordingCanvas records each position through its matrix,
	 * so draws far outside the 8 by 8 area still count.
	 */
	static RecordingCanvas canvas() {
		return new RecordingCanvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void timelineAdvancesWrapsHidesHoldsJumpsAndResets() {
		// At scale 1 the keyframe translation is used exactly as written.
		Sprite.scale = 1;
		Sprite sprite = new Sprite();
		sprite.frameCount = 3;
		// A two-entry sequence with one keyframe and one alpha; frameCount 3 is set by hand
		// beforehand.
		sprite.setFrames(new int[] { 1, 0 }, AT_10_20, new int[] { 200 });
		// The first two steps return 0 whatever seq is passed, 1 or 9. The third returns 2, shows
		// alpha 200 and leaves frameCounter at 1.
		assertEquals(0, sprite.nextFrame(1));
		assertEquals(0, sprite.nextFrame(9));
		assertEquals(2, sprite.nextFrame(1));
		assertTrue(sprite.active);
		assertEquals(200, sprite.alpha);
		assertEquals(1, sprite.frameCounter);
		// With frameCounter forced to 3, the last of frameCount, the next step wraps it to 1,
		// returns 1 and leaves the sprite inactive.
		sprite.frameCounter = 3;
		assertEquals(1, sprite.nextFrame(2));
		assertFalse(sprite.active);
		assertEquals(1, sprite.frameCounter);

		// State 1 holds the timeline: four steps in a row each return 3 and leave frameCounter at
		// 3.
		sprite.setState(1);
		for (int i = 0; i < 4; i++) {
			assertEquals(3, sprite.nextFrame(1));
		}
		assertEquals(3, sprite.frameCounter);
		// In state 3, a step from frameCounter 2 returns 1 and leaves the counter at 2.
		sprite.setState(3);
		sprite.frameCounter = 2;
		assertEquals(1, sprite.nextFrame(1));
		assertEquals(2, sprite.frameCounter);

		sprite.setState(0);
		// jumpToFrame switches to state 3. The two steps after it return 3 and then 1, with
		// sequenceStep at the jumped-to 2.
		sprite.jumpToFrame(2);
		assertEquals(3, sprite.state);
		assertEquals(3, sprite.nextFrame(1));
		assertEquals(1, sprite.nextFrame(1));
		assertEquals(2, sprite.sequenceStep);

		// reset puts sequenceStep and frameCounter back to 1 and state back to initialState.
		sprite.initialState = 1;
		sprite.reset();
		assertEquals(1, sprite.sequenceStep);
		assertEquals(1, sprite.frameCounter);
		assertEquals(1, sprite.state);
	}

	@Test
	public void bitmapTextAndShapeSpritesDrawWhileActive() {
		// At scale 2 the (10, 20) keyframe translation lands the bitmap at (20, 40).
		Sprite.scale = 2;
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		BitmapSprite image = new BitmapSprite(bitmap);
		image.setFrames(new int[] { 1, 0 }, AT_10_20, new int[] { 255 });
		RecordingCanvas canvas = canvas();
		image.nextFrame(1);
		canvas.save();
		// The caller's opacity of 128, times the sprite's own 255 / 255, gives a paint alpha of
		// 128.
		image.endDraw(canvas, 128);
		// only the keyframe's translation is scaled
		assertEquals(20, canvas.find(bitmap).at(0, 0)[0], 0f);
		assertEquals(40, canvas.find(bitmap).at(0, 0)[1], 0f);
		assertEquals(128, canvas.find(bitmap).alpha);
		// Step 2 hides the sprite, so the second endDraw records nothing and the count stays at 1.
		image.nextFrame(2);
		canvas.save();
		image.endDraw(canvas, 255);
		assertEquals(1, canvas.draws.size());

		TextSprite text = new TextSprite();
		// The overridden draw records a drawText at the layout origin, so only the sprite's matrix
		// decides where "text" lands.
		text.layout = new StaticLayout("text", new TextPaint(), 100, Layout.Alignment.ALIGN_NORMAL, 1, 0, false) {
			@Override
			public void draw(Canvas c) {
				c.drawText("text", 0, 0, null);
			}
		};
		text.setFrames(new int[] { 1, 0 }, AT_10_20, new int[] { 255 });
		canvas = canvas();
		assertEquals(0, text.nextFrame(1));
		canvas.save();
		text.endDraw(canvas, 255);
		// The text lands at x 10, the keyframe value unchanged, even though Sprite.scale is still
		// 2 from above.
		assertEquals(10, canvas.find("text").at(0, 0)[0], 0f);
		text.nextFrame(2);
		canvas.save();
		text.endDraw(canvas, 255);
		assertEquals(1, canvas.draws.size());

		// the shape's alpha is its own 0x80 times the sprite's 255 times the caller's 128
		ShapeGroup.offscreenBitmap = bitmap;
		ShapeGroup shape = new ShapeGroup();
		float[] xs = { 0, 4, 0 };
		float[] ys = { 0, 0, 4 };
		// One shape of three points, (0,0), (4,0) and (0,4), with both 3 by 3 arrays left at zero,
		// in colour 0x80FF0000.
		shape.addShapes(new float[][] { xs }, new float[][] { ys }, new boolean[][] { { true, true, true } },
				new float[][][] { new float[3][3] }, new float[][][] { new float[3][3] }, 0, 0, new int[] { 0x80FF0000 });
		shape.setFrames(new int[] { 1 }, AT_10_20, new int[] { 255 });
		canvas = canvas();
		shape.nextFrame(1);
		canvas.save();
		shape.endDraw(canvas, 128);
		// 0x80 is 128, and 128 × 255 / 255 × 128 / 255 ≈ 64, which is 0x40; the red part of the
		// colour is kept.
		assertEquals(0x40FF0000, canvas.draws.get(0).color);
	}

	@Test
	public void touchAreaClicksPressesAndHits() {
		// The area spans x 0 to 100 and y 0 to 50, as the bounds check at the end shows.
		TouchArea area = new TouchArea(0, 100, 0, 50);
		// A press alone is no click. A release 19 px off on each axis still clicks, but one 20 px
		// off in x does not. A press outside, at x 110, gives no click even when released inside.
		assertFalse(area.checkClick(touch(MotionEvent.ACTION_DOWN, 10, 10)));
		assertTrue(area.checkClick(touch(MotionEvent.ACTION_UP, 29, 29)));
		area.checkClick(touch(MotionEvent.ACTION_DOWN, 10, 10));
		assertFalse(area.checkClick(touch(MotionEvent.ACTION_UP, 30, 10)));
		area.checkClick(touch(MotionEvent.ACTION_DOWN, 110, 10));
		assertFalse(area.checkClick(touch(MotionEvent.ACTION_UP, 95, 10)));

		Sprite button = new Sprite();
		// Each row is an action, an x and the sequenceStep the button must show after it, all at y
		// 10. Hovering shows 2, pressing 3, moving out of the area 1, moving back in 2, and a
		// release 1.
		int[][] steps = { { MotionEvent.ACTION_MOVE, 10, 2 }, { MotionEvent.ACTION_DOWN, 10, 3 }, { MotionEvent.ACTION_MOVE, 10, 3 },
				{ MotionEvent.ACTION_MOVE, 200, 1 }, { MotionEvent.ACTION_MOVE, 10, 2 }, { MotionEvent.ACTION_DOWN, 10, 3 },
				{ MotionEvent.ACTION_UP, 10, 1 } };
		for (int[] step : steps) {
			// handleTouch returns false for every row and keeps the button in state 3, changing
			// only its step.
			assertFalse(area.handleTouch(touch(step[0], step[1], 10), button));
			assertEquals(step[2], button.sequenceStep);
			assertEquals(3, button.state);
		}

		// hitTest is true only for a press inside. A release inside misses, and so does a press at
		// y 60, below the bottom at 50.
		assertTrue(area.hitTest(touch(MotionEvent.ACTION_DOWN, 10, 10)));
		assertFalse(area.hitTest(touch(MotionEvent.ACTION_UP, 10, 10)));
		assertFalse(area.hitTest(touch(MotionEvent.ACTION_DOWN, 10, 60)));
		// After the bounds are moved, reset puts them back to the constructor's rectangle.
		area.bounds.set(5, 5, 6, 6);
		area.reset();
		assertEquals(new RectF(0, 0, 100, 50), area.bounds);
	}

	@Test
	public void particlesSpawnThrottledCappedAlongMovesAndExpire() throws Exception {
		// Both scales are set to 1, so spawn positions come out in raw touch pixels.
		Sprite.scale = 1;
		ParticleSystem.scale = 1;
		RecordingCanvas canvas = canvas();
		ParticleSystem taps = new ParticleSystem();
		// Press-triggered sparks with 10000 as the third argument: the second press, moments
		// later, spawns nothing, so only one spark is drawn.
		taps.addParticle(new Spark(), MotionEvent.ACTION_DOWN, 10000, 5, 0);
		taps.onTouch(touch(MotionEvent.ACTION_DOWN, 10, 10));
		taps.onTouch(touch(MotionEvent.ACTION_DOWN, 20, 10));
		Spark.drawnAt.clear();
		taps.drawParticles(canvas);
		assertEquals(1, Spark.drawnAt.size());
		// a spark plays its one-frame timeline once, then goes
		taps.drawParticles(canvas);
		assertEquals(1, Spark.drawnAt.size());

		ParticleSystem releases = new ParticleSystem();
		// Release-triggered sparks with 20 and 2: three releases 25 ms apart, each gap longer than
		// 20, still leave only 2 sparks to draw.
		releases.addParticle(new Spark(), MotionEvent.ACTION_UP, 20, 2, 0);
		for (int i = 0; i < 3; i++) {
			Thread.sleep(25);
			releases.onTouch(touch(MotionEvent.ACTION_UP, 10, 10));
		}
		Spark.drawnAt.clear();
		releases.drawParticles(canvas);
		assertEquals(2, Spark.drawnAt.size());
		// Those two sparks are now used up, so a later release spawns again and the running total
		// reaches 3.
		releases.drawParticles(canvas);
		Thread.sleep(25);
		releases.onTouch(touch(MotionEvent.ACTION_UP, 10, 10));
		releases.drawParticles(canvas);
		assertEquals(3, Spark.drawnAt.size());

		ParticleSystem drags = new ParticleSystem();
		// Move-triggered sparks with 10 and 100: a drag from x 0 to 50 leaves sparks at 0, 10, 20,
		// 30 and 40, and none at 50 itself.
		drags.addParticle(new Spark(), ParticleSystem.triggerMove, 10, 100, 0);
		drags.onTouch(touch(MotionEvent.ACTION_DOWN, 0, 0));
		drags.onTouch(touch(MotionEvent.ACTION_MOVE, 50, 0));
		drags.onTouch(touch(MotionEvent.ACTION_UP, 50, 0));
		Spark.drawnAt.clear();
		drags.drawParticles(canvas);
		assertEquals(List.of(0f, 10f, 20f, 30f, 40f), Spark.drawnAt);
	}

	@Test
	public void storedImagesDecodeAndScale() {
		Application app = RuntimeEnvironment.getApplication();
		// Both loaders must have the application resources set before they are used.
		BitmapLoader.setResources(app.getResources());
		ResourceBitmaps.setResources(app.getResources());
		// Half scale of the 360 by 360 images gives 180 by 180. The centre pixel is opaque, the
		// corner is fully transparent, and the two images differ at the centre.
		Bitmap first = BitmapLoader.loadScaledBitmap(R.drawable.set_bi0, 0.5f, Bitmap.Config.ARGB_8888);
		Bitmap second = BitmapLoader.loadScaledBitmap(R.drawable.set_bi1, 0.5f, Bitmap.Config.ARGB_8888);
		assertEquals(180, first.getWidth());
		assertEquals(180, first.getHeight());
		assertEquals(0xFF, first.getPixel(90, 90) >>> 24);
		assertEquals(0, first.getPixel(0, 0));
		assertNotEquals(first.getPixel(90, 90), second.getPixel(90, 90));
		// a scale that leaves no pixel gives the image unscaled
		assertEquals(360, BitmapLoader.loadScaledBitmap(R.drawable.set_bi0, 0.001f, null).getWidth());

		// loadBitmap returns exactly the requested size, 48 by 46.
		Bitmap bubble = ResourceBitmaps.loadBitmap(R.drawable.pao1, 48, 46);
		assertEquals(48, bubble.getWidth());
		assertEquals(46, bubble.getHeight());
	}

	@Test
	public void utilitiesOpenUrlsThrottleRecordTheSetupDateAndStamp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// openUrl starts the view activity from the application context, which is why the new-task
		// flag is its only flag.
		Sprite.context = app;
		Sprite.openUrl("https://example.org/fish");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/fish", view.getDataString());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());

		// A call 150 ms after the last one is allowed and records its own time, so an immediate
		// second call is refused; 50 ms after is also too soon.
		Sprite.lastCallTime = System.currentTimeMillis() - 150;
		assertTrue(Sprite.shouldUpdate());
		assertFalse(Sprite.shouldUpdate());
		Sprite.lastCallTime = System.currentTimeMillis() - 50;
		assertFalse(Sprite.shouldUpdate());

		// recordSetupDate stores the time once under SETUP_DATE, and a later call leaves the first
		// value in place.
		Sprite.recordSetupDate();
		long first = app.getSharedPreferences("ZEROGRA", 0).getLong("SETUP_DATE", -1);
		assertTrue(first > 0);
		Thread.sleep(5);
		Sprite.recordSetupDate();
		assertEquals(first, app.getSharedPreferences("ZEROGRA", 0).getLong("SETUP_DATE", -1));

		// The timestamp must be 18 digits matching the test's pattern, and afterwards the default
		// locale must be Locale.JAPAN.
		TimeStamp.refreshTimestamp();
		assertTrue(TimeStamp.timestamp.matches("[0-6]\\d{16}[01]"));
		assertEquals(Locale.JAPAN, Locale.getDefault());
	}

	@Test
	public void fpsOverlayShowsModelFpsAndMemoryOnlyWhenEnabled() throws Exception {
		// The overlay is off by default: after onEnter, a draw records nothing.
		FpsOverlay overlay = new FpsOverlay();
		overlay.onEnter();
		RecordingCanvas canvas = canvas();
		overlay.applyNextState(canvas);
		assertEquals(0, canvas.draws.size());

		// Once enabled and entered again, the first draw reports FPS 0 and memory null.
		overlay.enabled = true;
		overlay.onEnter();
		overlay.applyNextState(canvas);
		assertTrue(((String) canvas.draws.get(0).what).endsWith(":FPS:0  memory:nullMB"));
		// After just over a second, the second draw after the wait reports FPS 2, with memory in
		// MB to two decimals; the separator follows the locale.
		Thread.sleep(1010);
		overlay.applyNextState(canvas);
		overlay.applyNextState(canvas);
		assertTrue(((String) canvas.draws.get(2).what).matches(".*:FPS:2  memory:\\d+[.,]\\d\\dMB"));
		// the state set for the next frame is the one reported once that frame is drawn
		overlay.nextState = 3;
		overlay.applyNextState(canvas);
		assertEquals(3, overlay.getDrawState());
	}
}
