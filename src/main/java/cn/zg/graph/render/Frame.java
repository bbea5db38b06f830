/*
 * Base full-screen layer holding a resource id, a lazily built bitmap, and transform and state
 * fields, with update, onTouch and lifecycle hooks for subclasses. loadBitmap renders the resource
 * at the design size times Settings.density. onDestroy and releaseBitmap recycle the bitmap, so
 * the next loadBitmap builds it again.
 */
package cn.zg.graph.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class Frame {
   public int alpha = 0;
   public Bitmap bitmap;
   public RectF bounds = new RectF(0.0F, 0.0F, 768.0F, 1024.0F);
   public int currentState = 0;
   public boolean dirty = false;
   public float fadeAmount = 0.0F;
   public String label = "";
   public Matrix matrix = new Matrix();
   public Paint paint = new Paint();
   public float pivotX;
   public float pivotY;
   public int pendingState = 0;
   public float progress = 0.0F;
   public float rotation = 0.0F;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   int bitmapHeight;
   int bitmapWidth;
   public int order = -1;
   public float opacity = 0.0F;
   public int resId;
   public float translateX = 0.0F;
   public float translateY = 0.0F;
   public boolean visible = true;

   public void endDraw(Canvas canvas) {
      // Expects a canvas.save by the caller; after restoring, the pending state becomes the
      // current one.
      canvas.restore();
      this.currentState = this.pendingState;
   }

   public int update() {
      return 0;
   }

   public void loadBitmap() {
      // Does nothing while a bitmap is held, so a new resId takes effect only after releaseBitmap.
      if(this.bitmap == null) {
         // Example: density 2 with the 540 by 960 design size gives a 1080 by 1920 bitmap, with
         // each product truncated to int.
         this.bitmapWidth = (int)(Settings.density * Settings.designWidth);
         this.bitmapHeight = (int)(Settings.density * Settings.designHeight);
         this.bitmap = ResourceBitmaps.loadBitmap(this.resId, this.bitmapWidth, this.bitmapHeight);
      }
   }

   public boolean onTouch(MotionEvent event) {
      return false;
   }

   public void onDestroy() {
      if(this.bitmap != null) {
         this.bitmap.recycle();
         this.bitmap = null;
      }
   }

   public void onPause() {
   }

   public void onStart() {
   }

   public void releaseBitmap() {
      if(this.bitmap != null) {
         this.bitmap.recycle();
         this.bitmap = null;
      }
   }

   public void setResId(int resId) {
      this.resId = resId;
   }
}
