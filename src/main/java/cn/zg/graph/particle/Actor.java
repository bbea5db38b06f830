/*
 * Base scene element with public offset, pivot, rotation, priority and visibility fields and a
 * two-slot state: applyNextState copies nextState into the drawn state, while onEnter and onTouch
 * are empty hooks for subclasses.
 */
package cn.zg.graph.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Actor {
   public int currentFrame = 0;
   protected int drawState = 0;
   public float offsetX = 0.0F;
   public float offsetY = 0.0F;
   protected Paint paint = new Paint();
   public int priority = 0;
   public float pivotX = 0.0F;
   public int nextState = 0;
   public int previousState = 0;
   public float rotation = 0.0F;
   public boolean visible = true;

   public void applyNextState(Canvas canvas) {
      this.drawState = this.nextState;
   }

   public int getDrawState() {
      return this.drawState;
   }

   public void onEnter() {
   }

   public void onTouch(MotionEvent event) {
   }
}
