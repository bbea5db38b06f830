/*
 * Sprite that fills a list of PathShapes with one shared anti-aliased paint, colouring each shape
 * by its own alpha times the sprite alpha and the frame alpha.
 */
package cn.zg.graph.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

public class ShapeGroup extends Sprite {
   public static Bitmap offscreenBitmap = null;
   public Canvas offscreenCanvas = new Canvas(ShapeGroup.offscreenBitmap);
   public ArrayList shapes = new ArrayList();

   public void addShapes(float[][] xs, float[][] ys, boolean[][] lineFlags, float[][][] ctrlXs, float[][][] ctrlYs, float originX, float originY, int[] colors) {
      super.paint.setAntiAlias(true);

      for(int i = 0; i < colors.length; ++i) {
         // The arrays are indexed in parallel up to the length of colors, so each of the others
         // needs at least that many entries.
         this.shapes.add(new PathShape(xs[i], ys[i], lineFlags[i], ctrlXs[i], ctrlYs[i], colors[i]));
      }

   }

   @Override
   public void applyTransform(Canvas canvas) {
      super.applyTransform(canvas);
   }

   @Override
   public void endDraw(Canvas canvas, int drawAlpha) {
      if(super.active) {

         for(int i = 0; i < this.shapes.size(); ++i) {
            // The combined alpha is the sprite alpha times drawAlpha over 255, so 200 and 255 give
            // 200, and PathShape then scales that by each shape's base alpha.
            super.paint.setColor(((PathShape)this.shapes.get(i)).applyAlpha(super.alpha * drawAlpha / 255));
            canvas.drawPath(((PathShape)this.shapes.get(i)).getPath(), super.paint);
         }
      }

      super.endDraw(canvas, drawAlpha);
   }

   @Override
   public int nextFrame(int step) {
      return super.nextFrame(step);
   }

   @Override
   public void onTouch(MotionEvent event) {
      super.onTouch(event);
   }

   /**
    * The empty body replaces Sprite.reset, so when nextFrame reaches a 0 entry this type keeps its
    * counters and state instead of returning to initialState.
    */
   @Override
   public void reset() {
   }

   @Override
   public void setState(int state) {
      super.setState(state);
   }
}
