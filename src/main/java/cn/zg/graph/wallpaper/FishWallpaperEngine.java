/*
 * Drives an EffectCarousel on a live-wallpaper surface. onCreate enables touch and publishes the
 * context and resources to Settings and the bitmap loaders. onSurfaceChanged locks the canvas once
 * to measure it, then stores the orientation, view size, density and surface size in Settings.
 * When the wallpaper becomes visible, onVisibilityChanged builds or resets the scene and sends the
 * first message to RedrawHandler, which repeatedly calls updateScene and then drawFrame. Hiding
 * the wallpaper stops the loop. Surface destruction and onDestroy release and null the scene, and
 * touch events are forwarded to it.
 */
package cn.zg.graph.wallpaper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.zg.graph.render.ResourceBitmaps;
import cn.zg.graph.render.Settings;
import cn.zg.graph.particle.BitmapLoader;

final class FishWallpaperEngine extends WallpaperService.Engine
{
	final MainService service;

	SurfaceHolder holder;
	Resources resources;
	EffectCarousel scene;
	Canvas canvas;
	Matrix matrix = new Matrix();
	/**
	 * The handler is created with the engine, so its messages run on the thread that constructed
	 * the engine.
	 */
	Handler handler = new RedrawHandler(this);

	FishWallpaperEngine(MainService service)
	{
		// Engine is an inner class of WallpaperService, so its superclass constructor must be
		// called through the outer service instance.
		service.super();
		this.service = service;
	}

	public void updateScene()
	{
		if (scene != null)
		{
			scene.update();
		}
	}
	
	public void drawFrame()
	{
		try
		{
			if (canvas == null)
			{
				canvas = holder.lockCanvas();
			}
			if (canvas != null && scene != null)
			{
				// CLEAR mode wipes the canvas to transparent whatever the color, so each frame
				// starts empty.
				canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
				scene.draw(canvas);
			}
			if (canvas != null)
			{
				holder.unlockCanvasAndPost(canvas);
				canvas = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();  
		}
	}
	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{
		this.setTouchEventsEnabled(true);
		MainService.running[0] = true;
		Settings.context = service.getApplicationContext();
		resources = service.getResources();
		ResourceBitmaps.setResources(resources);
		BitmapLoader.setResources(resources);
		// Resetting the index makes the first scene built in onVisibilityChanged start at effect
		// 0.
		Settings.sceneIndex = 0;
		super.onCreate(surfaceHolder);
	}

	@Override
	public void onDestroy()
	{
		if (scene != null)
			scene.release();
		scene = null;

		// Removing pending messages stops the redraw loop.
		handler.removeMessages(0);
		System.gc();
		Settings.sceneIndex = 0;
		super.onDestroy();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		this.holder = holder;
		int canvasWidth = 0, canvasHeight = 0;

		try
		{
			if (canvas == null)
				canvas = this.holder.lockCanvas();
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();

			// Orientation comes from the reported w and h, but the sizes come from the locked
			// canvas. A 1280×720 surface with an 800×480 canvas gets a 480×854 view, the same as
			// the portrait 720×1280 case with a 480×800 canvas.
			if (w > h)
			{
				// landscape
				Settings.surfaceWidth = canvasHeight;
				// FishScene uses Settings.landscape to swap its centering extents.
				Settings.landscape = true;
				Settings.viewWidth = canvasHeight;
				Settings.viewHeight = canvasWidth;
				if (w == 1280 && h == 720)
				{
					if (canvasWidth == 800 && canvasHeight == 480)
					{
						Settings.viewWidth = 480;
						Settings.viewHeight = 854;
					}

				}
			}
			else
			{
				// portrait
				Settings.surfaceWidth = canvasWidth;
				Settings.landscape = false;
				Settings.viewWidth = canvasWidth;
				Settings.viewHeight = canvasHeight;
				if (w == 720 && h == 1280)
				{
					if (canvasWidth == 480 && canvasHeight == 800)
					{
						Settings.viewWidth = 480;
						Settings.viewHeight = 854;
					}
				}
			}

		}
		catch (Exception e)
		{

		}
		finally
		{
			if (canvas != null)
			{
				this.holder.unlockCanvasAndPost(canvas);
				canvas = null;
			}
		}
		// Density uses the shorter side set above. Only after that are surfaceWidth and
		// surfaceHeight set to the canvas width and height, so this order matters.
		Settings.density = Settings.surfaceWidth / Settings.designWidth;
		Settings.screenScale = Settings.viewWidth / Settings.designWidth;
		// If the canvas could not be locked above, these sizes are 0.
		Settings.surfaceWidth = canvasWidth;
		Settings.surfaceHeight = canvasHeight;
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		if (scene != null)
			scene.release();
		// As after onDestroy, the next surface gets a new scene instead of the released one.
		scene = null;
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		if (scene != null)
			scene.onTouch(event);
		super.onTouchEvent(event);
	}

	@Override
	public void onVisibilityChanged(boolean visible)
	{
		if (visible)
		{
			// short wait before drawing starts
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// The scene is built when first visible on a surface; later it only resets its bounds.
			if (scene == null)
			{
				scene = new EffectCarousel();
				scene.selectEffect(Settings.sceneIndex);
			}
			else
			{
				scene.resetBounds();
			}
			// Clearing canvas makes drawFrame lock a fresh one, and a single message starts the
			// RedrawHandler loop.
			canvas = null;
			handler.sendEmptyMessage(0);
		}
		else
		{
			// Without a pending message, the loop stays stopped until the wallpaper is visible
			// again.
			handler.removeMessages(0);
		}
	}
}
