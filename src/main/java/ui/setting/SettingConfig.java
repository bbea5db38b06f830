/*
 * Holds the settings screen's shared state as static fields that other classes read and assign
 * directly, with no instance needed. This covers the design size, the screen and view sizes filled
 * in at runtime, bitmap colour formats, display toggles and numeric parameters.
 */
package ui.setting;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 
 * <h2> 设置参数配置 </h2>
 *         
 */
public final class SettingConfig {

	
	/**
	 * 应用资源的上下文
	 */
	static Context appContext;
	
	
	
	/**
	 * 设置内容视图
	 */
	public static SettingView settingView;
	
	/**
	 * 调试模式
	 */
	public static boolean debugMode = false;
	/**
	 * 默认宽度
	 */
	public static float designWidth = 720f;
	/**
	 * 默认高度
	 */
	public static float designHeight = 1900f;
	/**
	 * 选中项
	 */
	public static int selectedIndex = -1;
	/**
	 * 像素密度
	 */
	public static float density = 1;

	/**
	 * The sizes, scale and padding have no initializer, so they read 0 until assigned.
	 */
	public static int surfaceWidth;
	public static int viewHeight;
	/**
	 * scale has no initialiser, so until it is assigned, anything multiplied by it comes out as 0.
	 */
	public static float scale;
	public static float paddingRight;
	public static float paddingTop;
	public static int viewWidth;
    public static int surfaceHeight;

	/**
	 * 默认Bitmap颜色格式
	 */
	public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;
	/**
	 * 低精度颜色格式
	 */
	public static final Bitmap.Config lowQualityConfig = Bitmap.Config.ARGB_4444;
	/**
	 * Like lowQualityConfig, this field and thumbBitmapConfig use ARGB_4444, which takes 2 bytes
	 * per pixel against 4 for ARGB_8888.
	 */
	public static final Bitmap.Config fastBitmapConfig = Bitmap.Config.ARGB_4444;
	public static final Bitmap.Config thumbBitmapConfig = Bitmap.Config.ARGB_4444;
	/**
	 * 不透明颜色格式
	 */
	public static final Bitmap.Config opaqueBitmapConfig = Bitmap.Config.RGB_565;
	/**
	 * RGB_565 also takes 2 bytes per pixel but has no alpha channel, so bitmaps in this format
	 * cannot be translucent.
	 */
	public static final Bitmap.Config backgroundBitmapConfig = Bitmap.Config.RGB_565;
	/**
	 * This is evaluated once at class initialisation, after density is set to 1 above, giving 1000
	 * / 1 = 1000; assigning density later does not change it.
	 */
	public static float frameDuration = 1000/density;
	
	public static boolean landscape = false;
	public static int cacheKey = 1711341516;

	/**
	 * Every display toggle below starts true.
	 */
	public static boolean showTitle = true;
	public static boolean showGrid = true;
	public static boolean showAxis = true;
	public static boolean showLegend = true;
	public static boolean showLabels = true;
	public static boolean showTicks = true;
	public static boolean showBorder = true;
	public static boolean showShadow = true;
	public static boolean showHighlight = true;
	public static boolean showMarkers = true;
	public static boolean showTooltip = true;
	public static boolean showZoom = true;
	public static boolean showPan = true;
	public static boolean showRuler = true;
	public static boolean showScale = true;
	public static boolean showCursor = true;
	public static boolean showSelection = true;
	public static boolean showAnimation = true;
	public static boolean showHints = true;
	public static boolean showFrame = true;

	/**
	 * Every int parameter below starts at 1.
	 */
	public static int strokeWidth = 1;
	public static int tickSpacing = 1;
	public static int tickLength = 1;
	public static int labelSize = 1;
	public static int titleSize = 1;
	public static int axisWidth = 1;
	public static int gridSpacing = 1;
	public static int cellWidth = 1;
	public static int cellHeight = 1;
	public static int rowSpacing = 1;
	public static int columnSpacing = 1;
	public static int barWidth = 1;
	public static int barGap = 1;
	public static int curveTension = 1;
	public static int pointRadius = 1;
	public static int arrowSize = 1;
	public static int shadowSize = 1;
	public static int outlineWidth = 1;
	public static int bufferSize = 1;
	public static int sampleCount = 1;

	/**
	 * Every float parameter below starts at 1f, offsets and rotation included, rather than 0.
	 */
	public static float scaleX = 1f;
	public static float scaleY = 1f;
	public static float offsetX = 1f;
	public static float offsetY = 1f;
	public static float zoomFactor = 1f;
	public static float panFactor = 1f;
	public static float rotation = 1f;
	public static float skewX = 1f;
	public static float skewY = 1f;
	public static float alphaScale = 1f;
	public static float tiltX = 1f;
	public static float tiltY = 1f;
	public static float brightness = 1f;
	public static float contrast = 1f;
	public static float saturation = 1f;
	public static float gamma = 1f;
	public static float hueShift = 1f;
	public static float fadeRatio = 1f;
	public static float blurRadius = 1f;
	public static float glowRadius = 1f;

	public static int activeState = 0;

}
