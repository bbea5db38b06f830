/*
 * Records draws as Draw entries. Each entry holds the thing drawn, the canvas matrix in force
 * combined with its own offset, and the paint colour and alpha. A matrix stack of its own follows
 * save, concat and restore alongside the real canvas. Tests then pick draws by type with of or by
 * identity with find, and map points through at.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Test helper: a canvas that records each bitmap, path and text drawn on it, with the matrix and
 * paint colour in force, since Robolectric's default graphics mode keeps no drawing to read back.
 */
public class RecordingCanvas extends Canvas {
	public static class Draw {
		public final Object what;
		public final Matrix matrix;
		public final int color;
		public final int alpha;

		/**
		 * The matrix is copied, so later canvas changes leave the record as it was drawn; with no
		 * paint, colour reads 0 and alpha 255.
		 */
		Draw(Object what, Matrix matrix, Paint paint) {
			this.what = what;
			this.matrix = new Matrix(matrix);
			this.color = paint == null ? 0 : paint.getColor();
			this.alpha = paint == null ? 255 : paint.getAlpha();
		}

		/** Where the drawn thing's own (x, y) lands on the surface. */
		public float[] at(float x, float y) {
			float[] point = { x, y };
			matrix.mapPoints(point);
			return point;
		}
	}

	/**
	 * Kept in call order, so index 0 is the first thing drawn in a frame.
	 */
	public final List<Draw> draws = new ArrayList<Draw>();
	private Matrix matrix = new Matrix();
	private final Deque<Matrix> saved = new ArrayDeque<Matrix>();

	public RecordingCanvas(Bitmap bitmap) {
		super(bitmap);
	}

	public List<Draw> of(Class<?> type) {
		List<Draw> found = new ArrayList<Draw>();
		for (Draw draw : draws) {
			if (type.isInstance(draw.what)) {
				found.add(draw);
			}
		}
		return found;
	}

	/**
	 * Matches by identity and returns the first draw of that exact object, or null.
	 */
	public Draw find(Object what) {
		for (Draw draw : draws) {
			if (draw.what == what) {
				return draw;
			}
		}
		return null;
	}

	@Override
	public int save() {
		// Pushes a copy because concat changes matrix in place. restore pops it, so every restore
		// needs a matching save.
		saved.push(new Matrix(matrix));
		return super.save();
	}

	@Override
	public void restore() {
		super.restore();
		matrix = saved.pop();
	}

	@Override
	public void concat(Matrix m) {
		// preConcat applies m before the current transform, the same order Canvas.concat uses.
		matrix.preConcat(m);
		super.concat(m);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		Matrix at = new Matrix(matrix);
		// A draw at left, top is the current matrix followed by a translate, so at(0, 0) gives the
		// drawn top-left corner.
		at.preTranslate(left, top);
		draws.add(new Draw(bitmap, at, paint));
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Matrix m, Paint paint) {
		Matrix at = new Matrix(matrix);
		at.preConcat(m);
		draws.add(new Draw(bitmap, at, paint));
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		// Path and text draws keep only the current matrix; the text's x and y are not added.
		draws.add(new Draw(path, matrix, paint));
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		draws.add(new Draw(text, matrix, paint));
	}
}
