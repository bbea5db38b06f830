/*
 * A shape group holding one white closed outline, 130.2 wide and 142.25 tall, that the constructor
 * builds once; every override except reset only delegates to ShapeGroup.
 */
package ui.setting;

import android.graphics.Canvas;
import android.view.MotionEvent;
import cn.zg.graph.particle.ShapeGroup;

public final class InnerFrame extends ShapeGroup {
	/**
	 * reset is left empty and does not call ShapeGroup's reset, so a GraphView reset runs nothing
	 * here.
	 */
	@Override
	public final void reset() {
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
		super.endDraw(c, opacity);
	}

	@Override
	public final void onTouch(MotionEvent e) {
		super.onTouch(e);
	}

	@Override
	public final void addShapes(float[][] xs, float[][] ys, boolean[][] flags, float[][][] controlXs,
			float[][][] controlYs, float dx, float dy, int[] colors) {
		super.addShapes(xs, ys, flags, controlXs, controlYs, dx, dy, colors);
	}

	@Override
	public final int nextFrame(int seq) {
		return super.nextFrame(seq);
	}

	public InnerFrame() {
		// Five points close the outline back at (0,0), and 284.5 / 2 gives the height 142.25. For
		// each point, the middle of its three control values is the midpoint of the outer two,
		// e.g. 65.1 between 0 and 130.2 and 71.125 between 0 and 142.25. Offsets are 0, and the
		// single colour 0xFFFFFFFF is opaque white.
		addShapes(
				// Shape 1
				new float[][] { new float[] { 0, 0, 130.2f, 130.2f, 0 },
						 },

				new float[][] { new float[] { 0, 284.5f / 2, 284.5f / 2, 0,
						0, },
				}, 
				new boolean[][] {
						new boolean[] { true, true, true, true, true },
				},
				new float[][][] {
						new float[][] {
								new float[] { 0, 65.1f, 130.2f },
								new float[] { 0, -0, 0 },
								new float[] { 130.2f, 65.1f, 0, },
								new float[] { 130.2f, 130.2f, 130.2f },
								new float[] { 0, 65.1f, 130.2f } },

				},
				new float[][][] { new float[][] { new float[] { 0, 0, 0, },
						new float[] { 284.5f / 2, 284.5f / 2 / 2, 0 },
						new float[] { 284.5f / 2, 284.5f / 2, 284.5f / 2, },
						new float[] { 0, 284.5f / 2 / 2, 284.5f / 2 },
						new float[] { 0, 0, 0 } },

						},
				0,

				0, new int[] { 0xFFFFFFFF,

				});
	}
}
