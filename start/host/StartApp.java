package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.zg.graph.wallpaper.EffectView;
import cn.zg.graph.wallpaper.EffectsActivity;
import cn.zg.graph.wallpaper.MainService;
import cn.zg.graph.wallpaper.R;
import cn.zg.graph.wallpaper.ServiceSetActivity;
import ui.setting.SettingActivity;
import ui.setting.SettingView;

/**
 * The start: runs the app under Robolectric as Android would, plays the system's part for the
 * surfaces with BitmapSurfaceHolder, lets the loops run for about a second, and writes what each
 * surface and the wallpaper's settings window show under target/screens/. Run with
 * mvn -B -Pstart test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static final int WIDTH = 1080, HEIGHT = 1920;
	final File screens = new File("target/screens");

	@Test
	public void start() throws Exception {
		screens.mkdirs();

		// The launcher: the preview, drawn by its own render thread.
		ActivityController<EffectsActivity> preview = Robolectric.buildActivity(EffectsActivity.class).setup();
		EffectView effectView = (EffectView) ((ViewGroup) preview.get().findViewById(android.R.id.content)).getChildAt(0);
		BitmapSurfaceHolder previewSurface = new BitmapSurfaceHolder(WIDTH, HEIGHT);
		effectView.surfaceCreated(previewSurface);
		effectView.surfaceChanged(previewSurface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);

		// The live wallpaper, as the system binds it.
		WallpaperService.Engine engine = Robolectric.setupService(MainService.class).onCreateEngine();
		BitmapSurfaceHolder wallpaperSurface = new BitmapSurfaceHolder(WIDTH, HEIGHT);
		engine.onCreate(wallpaperSurface);
		engine.onSurfaceCreated(wallpaperSurface);
		engine.onSurfaceChanged(wallpaperSurface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);

		// The wallpaper's settings entry.
		ServiceSetActivity serviceSet = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();

		// What the settings button starts.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingView settingView = (SettingView) setting.findViewById(R.id.show_view);
		BitmapSurfaceHolder settingSurface = new BitmapSurfaceHolder(WIDTH, HEIGHT);
		settingView.surfaceCreated(settingSurface);
		settingView.surfaceChanged(settingSurface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);

		// About a second of the loops: the handlers on the main looper, the render thread in real
		// time beside them.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(55));
			Thread.sleep(50);
		}
		preview.pause();
		Thread.sleep(200);

		write("preview", previewSurface.bitmap);
		write("wallpaper", wallpaperSurface.bitmap);
		write("settings_page", settingSurface.bitmap);
		write("wallpaper_settings", window(serviceSet.getWindow().getDecorView()));
		engine.onVisibilityChanged(false);
	}

	private static Bitmap window(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void write(String name, Bitmap bitmap) throws Exception {
		File file = new File(screens, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: wrote " + file.getPath() + " (" + bitmap.getWidth() + " x " + bitmap.getHeight() + ")");
	}
}
