/*
 * Sprite that draws a prepared StaticLayout with the transform and alpha of the current keyframe.
 * Its nextFrame reloads the matrix and alpha on every call, with no scaling of the translation and
 * no state tracking. It returns 0 while visible, 1 for a 0 entry and 3 on error.
 */
package cn.zg.graph.particle;

import android.graphics.Canvas;
import android.text.StaticLayout;

public final class TextSprite extends Sprite {
   public static float textScale = 1.0F;
   public StaticLayout layout;
   public int[] lineOffsets;

   @Override
   public final void endDraw(Canvas canvas, int drawAlpha) {
      this.applyTransform(canvas);
      super.paint.setAlpha(drawAlpha);
      if(super.active) {
         this.layout.draw(canvas);
      }

      super.endDraw(canvas, drawAlpha);
   }

   @Override
   public final int nextFrame(int step) {
      int result = 1;

      try {
         super.frameIndex = super.frameSequence[step - 1];
      } catch (Exception e) {
         super.frameIndex = super.frameSequence[0];
      }

      try {
         --super.frameIndex;
         if(super.frameIndex == -1) {
            this.reset();
            super.active = false;
         } else {
            super.active = true;
            super.alpha = super.frameAlphas[super.frameIndex] + super.alphaStep;
            if(super.alpha > 255) {
               super.alpha = 255;
            }

            // Unlike Sprite, the stored matrix is used as it is, so the translation is not
            // multiplied by Sprite.scale.
            super.transform.setValues(super.frameMatrices[super.frameIndex]);
            super.paint.setAlpha(super.alpha);
            result = 0;
         }
      } catch (Exception e) {
         result = 3;
      }

      return result;
   }

   @Override
   public final void setFrames(int[] sequence, float[][] matrices, int[] alphas) {
      // The alpha array is also kept as lineOffsets, so both fields refer to the same array.
      this.lineOffsets = alphas;
      super.setFrames(sequence, matrices, alphas);
   }
}
