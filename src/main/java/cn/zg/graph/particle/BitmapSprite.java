/*
 * Sprite that draws one Bitmap at the origin of its transformed canvas, using the alpha passed to
 * endDraw; the other overrides only delegate to Sprite.
 */
package cn.zg.graph.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapSprite extends Sprite {
   Bitmap bitmap;

   public BitmapSprite() {
   }

   public BitmapSprite(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   @Override
   public final void applyTransform(Canvas canvas) {
      super.applyTransform(canvas);
   }

   @Override
   public final void endDraw(Canvas canvas, int drawAlpha) {
      // The transform is concatenated inside endDraw, and Sprite.endDraw then calls
      // canvas.restore, so the caller must save the canvas before this call.
      super.applyTransform(canvas);
      super.paint.setAlpha(drawAlpha);
      if(super.active) {
         canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, super.paint);
      }

      super.endDraw(canvas, drawAlpha);
   }

   @Override
   public final int nextFrame(int step) {
      return super.nextFrame(step);
   }

   @Override
   public final void reset() {
      super.reset();
   }

   @Override
   public final void setState(int state) {
      super.setState(state);
   }
}
