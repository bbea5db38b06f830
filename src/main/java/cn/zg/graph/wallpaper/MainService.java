/*
 * A live wallpaper service; each onCreateEngine call returns a new FishWallpaperEngine.
 */
package cn.zg.graph.wallpaper;

import android.service.wallpaper.WallpaperService;

public class MainService extends WallpaperService {
	
	static boolean[] running = new boolean[1];
	
	@Override
	public Engine onCreateEngine() {
		return new FishWallpaperEngine(this);
	}
}
