/*
 * Runs the render loop. Each message updates and draws one frame, records how long that took, and
 * posts the next message after Settings.framesPerSecond minus that time.
 */
package cn.zg.graph.wallpaper;

import android.os.Handler;
import android.os.Message;

import cn.zg.graph.render.Settings;

final class RedrawHandler extends Handler
{
	final FishWallpaperEngine engine;

	RedrawHandler(FishWallpaperEngine engine)
	{
		this.engine = engine;
	}

	@Override
	public void handleMessage(Message msg)
	{
		long start = System.currentTimeMillis();
		engine.updateScene();
		engine.drawFrame();
		Settings.frameTime = System.currentTimeMillis() - start;
		sendEmptyMessageDelayed(0, Settings.framesPerSecond - Settings.frameTime);
	}
}
