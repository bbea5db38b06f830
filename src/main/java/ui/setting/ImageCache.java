package ui.setting;

import android.graphics.Bitmap;

/** Static bitmaps loaded once and kept for reuse. */
public final class ImageCache
{
    /**
     * Field N holds R.drawable.set_biN and is null until the first SettingScene loads it in
     * ARGB_8888 at SettingConfig.scale. Nothing here clears the fields, so they outlive
     * surfaceDestroyed and later scenes.
     */
    public static Bitmap bitmap0;
    public static Bitmap bitmap1;
    public static Bitmap bitmap2;
    public static Bitmap bitmap3;
    public static Bitmap bitmap4;
    public static Bitmap bitmap5;
    public static Bitmap bitmap6;
    public static Bitmap bitmap7;
    public static Bitmap bitmap8;
    public static Bitmap bitmap9;
    public static Bitmap bitmap10;
    public static Bitmap bitmap11;
    public static Bitmap bitmap12;
    public static Bitmap bitmap13;
    public static Bitmap bitmap14;
    public static Bitmap bitmap15;
    public static Bitmap bitmap16;
    public static Bitmap bitmap17;
    public static Bitmap bitmap18;
    public static Bitmap bitmap19;
    public static Bitmap bitmap20;
    public static Bitmap bitmap21;
    public static Bitmap bitmap22;
    public static Bitmap bitmap23;
    public static Bitmap bitmap24;
    public static Bitmap bitmap25;
    public static Bitmap bitmap26;
    public static Bitmap bitmap27;
    public static Bitmap bitmap28;
    public static Bitmap bitmap29;
    public static Bitmap bitmap30;
    public static Bitmap bitmap31;
    public static Bitmap bitmap32;
    public static Bitmap bitmap33;
    public static Bitmap bitmap34;
    public static Bitmap bitmap35;
    public static Bitmap bitmap36;

  
}
