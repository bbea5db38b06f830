/*
 * A sprite that owns one InnerFrame and passes reset, frame steps and drawing on to it as well as
 * to the superclass; the constructor places the frame at (65.1, 71.1) with full alpha.
 */
package ui.setting;

import android.graphics.Canvas;
import android.view.MotionEvent;
import cn.zg.graph.particle.Sprite;

public final class GraphView extends Sprite {
	@Override
	public final void reset() {
		innerFrame.state = 3;
		innerFrame.reset();
		super.reset();
	}

	@Override
	public final void setState(int s) {
		super.setState(s);
	}

	@Override
	public final void applyTransform(Canvas c) {
		super.applyTransform(c);
	}

	@Override
	public final void endDraw(Canvas c, int opacity) {
		if (active) {
			super.applyTransform(c);
			c.save();

			// The frame's opacity is the caller's opacity scaled by this sprite's alpha, e.g. 255
			// * 128 / 255 = 128, and the frame is drawn only while the sprite is active.
			innerFrame.endDraw(c, opacity * alpha / 255);

		}
		super.endDraw(c, opacity);
	}

	@Override
	public final void onTouch(MotionEvent e) {
		super.onTouch(e);
	}

	@Override
	public final int nextFrame(int seq) {
		int r = super.nextFrame(seq);
		innerFrame.nextFrame(sequenceStep);
		return r;
	}

	public GraphView() {
		frameCount = 4;
		layerType = 98602;
		int[] sequence = new int[4];
		sequence[3] = 1;
		float[][] matrixes = new float[][] {
		/* 图片 0 */
		new float[] { 1f, 0f, 65.1f, 0f, 1f, 71.1f, 0f, 0f, 1f }, };
		int[] alphas = new int[] { 255 };
		innerFrame = new InnerFrame();
		innerFrame.setFrames(sequence, matrixes, alphas);
		innerFrame.parent = this;
		// reset must come after innerFrame is assigned, because reset dereferences it.
		reset();
	}

	/** 内框 */
	InnerFrame innerFrame;
	public SettingPage page = SettingPage.instance;

}
