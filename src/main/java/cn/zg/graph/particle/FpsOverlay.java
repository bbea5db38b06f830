/*
 * Debug overlay that, when enabled, draws the device model, frames per second and total PSS memory
 * in MB in red text on each frame. onEnter must run while enabled to set the timing base and the
 * text paint. Each applyNextState call counts one frame, and the count is published once a second
 * has passed.
 */
package cn.zg.graph.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Debug;
import android.view.MotionEvent;

public class FpsOverlay extends Actor {
   public boolean enabled = false;
   private long frameCount;
   private long fps;
   private Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
   private String memoryText;
   private Paint textPaint = new Paint();
   private long lastTimeMs;

   @Override
   public void applyNextState(Canvas canvas) {
      if(this.enabled) {
         ++this.frameCount;
         canvas.drawText(Build.MODEL + ":FPS:" + this.fps + "  memory:" + this.memoryText + "MB", 50.0F, 150.0F, this.textPaint);
         if(System.currentTimeMillis() - this.lastTimeMs > 1000L) {
            Debug.getMemoryInfo(this.memoryInfo);
            // getTotalPss reports kilobytes, so 51200 is shown as "50.00".
            this.memoryText = String.format("%.2f", this.memoryInfo.getTotalPss() / 1024.0F);
            // The base advances by exactly 1000 ms instead of jumping to now, so after a stall of
            // several seconds the next few frames each publish until the base catches up.
            this.lastTimeMs += 1000L;
            this.fps = this.frameCount;
            this.frameCount = 0L;
         }
      }

      super.applyNextState(canvas);
   }

   @Override
   public int getDrawState() {
      return super.getDrawState();
   }

   @Override
   public void onEnter() {
      if(this.enabled) {
         this.lastTimeMs = System.currentTimeMillis();
         this.frameCount = 0L;
         this.textPaint.setColor(Color.RED);
         this.textPaint.setTextSize(25.0F);
      }

      super.onEnter();
   }

   @Override
   public void onTouch(MotionEvent event) {
      super.onTouch(event);
   }
}
