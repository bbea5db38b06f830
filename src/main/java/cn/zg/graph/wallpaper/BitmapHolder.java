/*
 * Two static, package-visible Bitmap fields shared across the whole package.
 */
package cn.zg.graph.wallpaper;

import android.graphics.Bitmap;

public final class BitmapHolder 
{
	static Bitmap button;
	static Bitmap buttonPressed;
}
