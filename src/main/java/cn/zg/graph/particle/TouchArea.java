/*
 * Rectangular hit region in canvas coordinates for touch events, with three uses. hitTest reports
 * a press inside the bounds. checkClick reports a tap that starts and ends inside and moves less
 * than 20 pixels on each axis. handleTouch drives a Sprite's button frames through jumpToFrame.
 * reset restores the bounds given to the four-argument constructor.
 */
package cn.zg.graph.particle;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public final class TouchArea {
   public RectF bounds = new RectF();
   float downX;
   float downY;
   private RectF initialBounds = new RectF();
   Matrix matrix = new Matrix();
   boolean pressed = false;
   boolean wasPressedInside = false;

   public TouchArea() {
   }

   /**
    * The arguments are in the order left, right, top, bottom, unlike RectF's left, top, right,
    * bottom.
    */
   public TouchArea(float left, float right, float top, float bottom) {
      this.bounds.left = left;
      this.bounds.right = right;
      this.bounds.top = top;
      this.bounds.bottom = bottom;
      this.initialBounds.set(this.bounds);
   }

   public final boolean checkClick(MotionEvent event) {
      boolean clicked = false;
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         this.downX = event.getX();
         this.downY = event.getY();
         // The down position, and whether it was inside, are kept for the matching up event; other
         // actions leave them unchanged.
         this.wasPressedInside = this.bounds.contains(event.getX(), event.getY());
      } else if(event.getAction() == MotionEvent.ACTION_UP && this.wasPressedInside && Math.abs(this.downX - event.getX()) < 20.0F && Math.abs(this.downY - event.getY()) < 20.0F) {
         clicked = this.bounds.contains(event.getX(), event.getY());
      }

      return clicked;
   }

   public final boolean handleTouch(MotionEvent event, Sprite sprite) {
      // Inside the bounds, an up shows frame 1 and clears pressed, a down shows frame 3, and a
      // move shows 3 while pressed and 2 otherwise; outside, frame 1 is shown. The method returns
      // false in every case.
      if(this.bounds.contains(event.getX(), event.getY())) {
         if(event.getAction() == MotionEvent.ACTION_UP) {
            sprite.jumpToFrame(1);
            this.pressed = false;
         } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
            sprite.jumpToFrame(3);
            this.pressed = true;
         } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if(this.pressed) {
               sprite.jumpToFrame(3);
            } else {
               sprite.jumpToFrame(2);
            }
         }
      } else {
         this.pressed = false;
         sprite.jumpToFrame(1);
      }

      return false;
   }

   public final boolean hitTest(MotionEvent event) {
      boolean hit = false;
      if(event.getAction() == MotionEvent.ACTION_DOWN) {

         hit = this.bounds.contains(event.getX(), event.getY());
      }

      return hit;
   }

   public final void reset() {
      this.bounds.set(this.initialBounds);
   }
}
