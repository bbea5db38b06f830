/*
 * A shape group of three closed rectangles in translucent black (alpha 0x99 = 153 of 255) that
 * stack vertically to span x from -44.05 to 785.15 and y from -80.05 to 1979. The constructor adds
 * them once, and every override except the empty reset passes straight to ShapeGroup.
 */
package ui.setting;

import android.graphics.Canvas;
import android.view.MotionEvent;
import cn.zg.graph.particle.ShapeGroup;

public final class OuterFrame extends ShapeGroup {
	/**
	 * The empty reset skips ShapeGroup's reset entirely, so nothing in the superclass is reset
	 * when this group is reset.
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

	/**
	 * The first shape covers y from -80.05 to 144.05, the second from 1252.3 to 1979 and the third
	 * from 144.05 to 1252.3, so the bands meet at 144.05 and 1252.3 with no gap between them.
	 */
	public OuterFrame() {
		// Shape i uses row i of every array. xs and ys hold five points, with the fifth repeating
		// the first to close the outline, and flags hold one true per point. Each point has three
		// control x and y values whose middle lies between the outer two, e.g. (-44.05 + 785.15) /
		// 2 = 370.55 and (-80.05 + 144.05) / 2 = 32; the three colours are the same translucent
		// black.
		addShapes(
				// Shape 1
				new float[][] {
						new float[] { 785.15f , -44.05f , -44.05f , 785.15f , 785.15f  },
						new float[] { -44.05f , 785.15f , 785.15f , -44.05f , -44.05f  },
						new float[] { 785.15f , 785.15f , -44.05f , -44.05f , 785.15f  },
				}, new float[][] {
						new float[] { -80.05f , -80.05f , 144.05f ,144.05f , -80.05f  },
						new float[] { 1979 , 1979 , 1252.3f , 1252.3f , 1979  },
						new float[] { 1252.3f , 144.05f , 144.05f , 1252.3f , 1252.3f  },
				}, new boolean[][] {
						new boolean[] { true , true , true , true , true  },
						new boolean[] { true , true , true , true , true  },
						new boolean[] { true , true , true , true , true  },
				}, new float[][][] {
						new float[][] {
							new float[] { 785.15f , 785.15f , 785.15f  },
							new float[] { -44.05f , 370.55f , 785.15f  },
							new float[] { -44.05f , -44.05f , -44.05f  },
							new float[] { -44.05f , 370.55f , 785.15f  },
							new float[] { 785.15f , 785.15f , 785.15f  },
						},
						new float[][] {
							new float[] { -44.05f , -44.05f , -44.05f  },
							new float[] { 785.15f , 370.55f , -44.05f  },
							new float[] { 785.15f , 785.15f , 785.15f  },
							new float[] { 785.15f , 370.55f , -44.05f  },
							new float[] { -44.05f , -44.05f , -44.05f  },
						},
						new float[][] {
							new float[] { 785.15f , 370.55f , -44.05f  },
							new float[] { 785.15f , 785.15f , 785.15f  },
							new float[] { -44.05f , 370.55f , 785.15f  },
							new float[] { -44.05f , -44.05f , -44.05f  },
							new float[] { 785.15f , 370.55f , -44.05f  },
						},
				}, new float[][][]{
						new float[][] {
							new float[] { -80.05f , 32.0f , 144.05f  },
							new float[] { -80.05f , -80.05f , -80.05f  },
							new float[] { 144.05f , 32.0f , -80.05f  },
							new float[] { 144.05f , 144.05f , 144.05f  },
							new float[] { -80.05f , 32.0f , 144.05f  },
						},
						new float[][] {
							new float[] { 1979 , 1615.6625f , 1252.325f },
							new float[] { 1979 , 1979 , 1979 },
							new float[] { 1252.3f , 1615.65f , 1979 },
							new float[] { 1252.3f , 1252.3125f, 1252.325f },
							new float[] { 1979 , 1615.6625f , 1252.325f },
						},
						new float[][] {
							new float[] { 1252.3f , 1252.3125f, 1252.325f },
							new float[] { 144.05f , 698.175f, 1252.3f },
							new float[] { 144.05f , 144.05f, 144.05f },
							new float[] { 1252.325f, 698.1875f, 144.05f },
							new float[] { 1252.3f , 1252.3125f, 1252.325f },
						},
				},0, 0,
				new int[] {0x99000000, 0x99000000, 0x99000000});
	}

}
