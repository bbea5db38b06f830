package host;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a 1080 x 1920 stand-in surface whose every locked canvas records what is drawn. As
 * a device's surface does, it gives no canvas while the last one is locked and not yet posted.
 */
public class RecordingHolder extends BitmapSurfaceHolder {
	public final List<RecordingCanvas> frames = new CopyOnWriteArrayList<RecordingCanvas>();
	boolean locked;

	public RecordingHolder() {
		super(1080, 1920);
	}

	@Override
	public synchronized Canvas lockCanvas() {
		if (locked) {
			return null;
		}
		locked = true;
		RecordingCanvas canvas = new RecordingCanvas(bitmap);
		frames.add(canvas);
		return canvas;
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		locked = false;
	}

	public RecordingCanvas last() {
		return frames.get(frames.size() - 1);
	}
}
