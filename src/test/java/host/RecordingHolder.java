package host;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a 1080 x 1920 stand-in surface whose every locked canvas records what is drawn.
 */
public class RecordingHolder extends BitmapSurfaceHolder {
	public final List<RecordingCanvas> frames = new CopyOnWriteArrayList<RecordingCanvas>();

	public RecordingHolder() {
		super(1080, 1920);
	}

	@Override
	public Canvas lockCanvas() {
		RecordingCanvas canvas = new RecordingCanvas(bitmap);
		frames.add(canvas);
		return canvas;
	}

	public RecordingCanvas last() {
		return frames.get(frames.size() - 1);
	}
}
