package cn.zg.graph.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zg.graph.render.Settings;
import cn.zg.graph.particle.BitmapLoader;

/**
 * Drawn by RenderThread, which loops while running is true.
 */
public final class EffectView extends SurfaceView implements SurfaceHolder.Callback {

	private final int maxRate = 18;
	SurfaceHolder holder;
	Resources resources;
	long frameTime;
	RenderThread renderThread;
	EffectCarousel carousel;
	public boolean running = false;

	public EffectView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/**
	 * Only clears the flag. The render thread leaves its loop after the current frame.
	 */
	public final void pause() {
		Settings.paused = true;
		running = false;
	}

	public final void resume() {
		Settings.paused = false;
		// Without a surface there is nothing to draw: surfaceChanged starts the thread when one comes.
		if (carousel == null) {
			return;
		}
		endRenderThread();
		renderThread = new RenderThread(this);
		running = true;
		renderThread.start();
	}

	/**
	 * Stops the render thread, if there is one, and waits until it has ended, so that a new one
	 * never draws beside it.
	 */
	private void endRenderThread() {
		running = false;
		if (renderThread != null) {
			try {
				renderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void tick() {
		carousel.update();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (canvas != null && carousel != null) {
			carousel.draw(canvas);
		}
		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		carousel.onTouch(e);
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.holder = holder;
		// Density uses the shorter side over 540 and fontScale the longer side over 960. For
		// example, 1080 x 1920 gives 2 and 2.
		Settings.surfaceWidth = width;
		Settings.surfaceHeight = height;
		if (width > height) {
			Settings.landscape = true;
			Settings.viewWidth = height;
			Settings.density = Settings.surfaceHeight / Settings.designWidth;
			Settings.fontScale = Settings.surfaceWidth / Settings.designHeight;
		} else {
			Settings.landscape = false;
			Settings.viewWidth = width;
			Settings.density = Settings.surfaceWidth / Settings.designWidth;
			Settings.fontScale = Settings.surfaceHeight / Settings.designHeight;
		}
		Settings.surfaceWidth = width;
		Settings.surfaceHeight = height;
		resources = this.getResources();
		BitmapLoader.setResources(resources);
		// The carousel is created once for each surface and survives its later size changes.
		if (carousel == null) {
			carousel = new EffectCarousel();
			carousel.selectEffect(0);
		}
		// Each surface change starts a new render thread once the last one has ended.
		endRenderThread();
		renderThread = new RenderThread(this);
		running = true;
		renderThread.start();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The thread must end before the carousel is released, so no frame draws released effects.
		// The join is retried if interrupted.
		running = false;
		boolean stop = true;
		// wait until the render thread has ended
		while (stop) {
			try {
				renderThread.join();
				stop = false;
			} catch (Exception e) {
				
			}
		}
		if (carousel != null) {
			carousel.release();
			// the next surface gets a new carousel
			carousel = null;
		}
		System.gc();
	}
}
