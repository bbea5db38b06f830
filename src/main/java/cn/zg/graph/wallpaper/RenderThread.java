/*
 * Drives EffectView's frames: each loop locks the canvas, advances the carousel through tick,
 * draws, posts the canvas and then sleeps for the rest of the 55 ms frame, until the view clears
 * running.
 */
package cn.zg.graph.wallpaper;

import android.graphics.Canvas;

public final class RenderThread extends Thread {

	final EffectView view;

	public RenderThread(EffectView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		Canvas c;
		while (view.running) {
			long start = System.currentTimeMillis();
			c = null;
			try {
				c = view.holder.lockCanvas(null);
				view.tick();
				view.onDraw(c);
			} finally {
				if (c != null) {
					view.holder.unlockCanvasAndPost(c);
				}
			}
			view.frameTime = System.currentTimeMillis() - start;
			// aim for a frame every 55 ms
			long sleepTime = 55L - view.frameTime;
			// A 70 ms frame gives -15, so the thread does not sleep.
			if (sleepTime < 0) {
				sleepTime = 0;
			}
			try {
				sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
