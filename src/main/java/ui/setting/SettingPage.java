package ui.setting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import cn.zg.graph.particle.BitmapSprite;
import cn.zg.graph.particle.ParticleSystem;
import cn.zg.graph.particle.Sprite;

/**
 * The settings page: the OuterFrame backdrop, one of the 37 ImageCache frames, and the GraphView
 * cards that a drag leaves behind. It plays its frames in a loop until a swipe holds it on one.
 */
public final class SettingPage extends Sprite {
	/** The page last built; GraphViews, built by reflection, read it. */
	public static SettingPage instance;

	/** Root layer: SettingScene sets its drawMatrix, which turns the page upright. */
	public Sprite rootLayer;

	private Sprite[] layers;
	private ParticleSystem particleSystem;
	/** The frame handed to the layers by the last nextFrame. */
	private int frame = 1;
	/** +1 or -1: which way the next onItemCountChanged scrolls. */
	private int direction;

	@Override
	public final int nextFrame(int seq) {
		int r = super.nextFrame(seq);
		frame = sequenceStep;
		// The layers step with the page, as GraphView's inner frame does.
		for (int i = 0; i < layers.length; i++) {
			layers[i].nextFrame(sequenceStep);
		}
		return r;
	}

	@Override
	public final void endDraw(Canvas c, int opacity) {
		if (active) {
			c.concat(rootLayer.drawMatrix);
			for (int i = 0; i < layers.length; i++) {
				// Each layer's endDraw restores this save.
				c.save();
				layers[i].endDraw(c, opacity);
			}
			particleSystem.drawParticles(c);
		}
		super.endDraw(c, opacity);
	}

	@Override
	public final void onTouch(MotionEvent e) {
		particleSystem.onTouch(e);
	}

	/** Shows frame f of 1 to frameCount, wrapping past either end, and holds it. */
	public final void scrollTo(int f) {
		f = ((f - 1) % frameCount + frameCount) % frameCount + 1;
		jumpToFrame(f);
	}

	public final void onSwipeLeft() {
		scrollTo(frame + 1);
	}

	public final void onSwipeRight() {
		scrollTo(frame - 1);
	}

	public final void onItemCountIncreased() {
		direction = 1;
	}

	public final void onItemCountDecreased() {
		direction = -1;
	}

	public final void onItemCountChanged() {
		scrollTo(frame + direction);
	}

	public SettingPage() {
		instance = this;
		rootLayer = new Sprite();
		Bitmap[] images = new Bitmap[] { ImageCache.bitmap0, ImageCache.bitmap1, ImageCache.bitmap2,
				ImageCache.bitmap3, ImageCache.bitmap4, ImageCache.bitmap5, ImageCache.bitmap6,
				ImageCache.bitmap7, ImageCache.bitmap8, ImageCache.bitmap9, ImageCache.bitmap10,
				ImageCache.bitmap11, ImageCache.bitmap12, ImageCache.bitmap13, ImageCache.bitmap14,
				ImageCache.bitmap15, ImageCache.bitmap16, ImageCache.bitmap17, ImageCache.bitmap18,
				ImageCache.bitmap19, ImageCache.bitmap20, ImageCache.bitmap21, ImageCache.bitmap22,
				ImageCache.bitmap23, ImageCache.bitmap24, ImageCache.bitmap25, ImageCache.bitmap26,
				ImageCache.bitmap27, ImageCache.bitmap28, ImageCache.bitmap29, ImageCache.bitmap30,
				ImageCache.bitmap31, ImageCache.bitmap32, ImageCache.bitmap33, ImageCache.bitmap34,
				ImageCache.bitmap35, ImageCache.bitmap36, };
		frameCount = images.length;
		int[] alphas = new int[] { 255 };

		// The backdrop is shown on every frame.
		OuterFrame outerFrame = new OuterFrame();
		outerFrame.setFrames(new int[] { 1 }, new float[][] {
		new float[] { 1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f }, }, alphas);

		// Frame N shows bitmapN, 360 by 360 in the design, centered in the middle band (y 144 to
		// 1252) of the 720 by 1900 page.
		float[][] matrixes = new float[][] {
		new float[] { 1f, 0f, 180f, 0f, 1f, 518f, 0f, 0f, 1f }, };
		layers = new Sprite[1 + frameCount];
		layers[0] = outerFrame;
		for (int i = 0; i < frameCount; i++) {
			int[] sequence = new int[frameCount];
			sequence[i] = 1;
			layers[1 + i] = new BitmapSprite(images[i]);
			layers[1 + i].setFrames(sequence, matrixes, alphas);
		}

		// A drag leaves GraphView cards along its path.
		particleSystem = new ParticleSystem();
		particleSystem.renderer = this;
		particleSystem.addParticle(new GraphView(), ParticleSystem.triggerMove, 40, 20, 0);
	}
}
