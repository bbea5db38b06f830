/*
 * Process-wide static configuration and runtime flags for the render package, such as the design
 * size, screen density, frame timing and view dimensions. The values are plain mutable statics
 * with no synchronisation, and density must be set before Frame.loadBitmap is used.
 */
package cn.zg.graph.render;

import android.content.Context;
import android.graphics.Bitmap;

public final class Settings {

   public static int backgroundColor = 0xFF333333;
   public static float density;

   /**
    * Frame.loadBitmap multiplies these by density to size layer bitmaps.
    */
   public static float designWidth = 540.0F;
   public static float designHeight = 960.0F;
   public static boolean debugMode = false;
   public static final Bitmap.Config argb8888Config = Bitmap.Config.ARGB_8888;
   public static final Bitmap.Config argb4444Config = Bitmap.Config.ARGB_4444;
   public static final Bitmap.Config argb4444ConfigAlt = Bitmap.Config.ARGB_4444;
   public static final Bitmap.Config argb4444ConfigLow = Bitmap.Config.ARGB_4444;
   public static final Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;
   public static final Bitmap.Config rgb565ConfigAlt = Bitmap.Config.RGB_565;
   public static boolean enabled = true;
   public static boolean locked = false;
   public static boolean loggingEnabled = true;
   public static long timeoutMs = 20000L;
   public static int sceneIndex = 0;
   public static boolean ready = false;
   public static boolean paused = false;
   public static long frameTime = 0L;
   public static Context context;
   public static float screenScale;
   public static float fontScale;
   public static int viewWidth;
   public static int viewHeight;
   public static int frameIntervalMs = 18;
   public static int surfaceHeight;
   public static int surfaceWidth;
   public static int maxItems = 10000;
   /**
    * Computed once at class load with integer division, so 1000 / 18 gives 55, and it does not
    * follow later changes to frameIntervalMs.
    */
   public static int framesPerSecond = 1000 / frameIntervalMs;
   public static boolean landscape = false;
   public static int signature = 1711341516;
   public static int invalidId = -1;

}
