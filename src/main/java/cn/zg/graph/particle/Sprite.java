/*
 * Animated element driven by per-frame tables: a sequence maps each 1-based step to a keyframe,
 * and each keyframe has a row-major 3x3 matrix and an alpha. nextFrame reads the step, loads the
 * keyframe's matrix into transform and its alpha into paint, and returns a code chosen from the
 * current state. endDraw restores the canvas and commits nextState and frameCounter. setFrames
 * must run before nextFrame. Static helpers hold the shared Context and scale, open a URL,
 * throttle calls and record a first-run time in preferences.
 */
package cn.zg.graph.particle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;

public class Sprite {
   public boolean active = false;
   public int alpha = 0;
   public int alphaStep;
   public Paint borderPaint = new Paint();
   public Sprite parent;
   public Paint paint = new Paint();
   public boolean loop = true;
   public float posX = 0.0F;
   public float posY = 0.0F;
   public float rotation = 0.0F;
   public float scaleX = 0.0F;
   public static Context context;
   public int layerType = 0;
   public static Uri uri;
   public static long lastCallTime = System.currentTimeMillis();
   private static SharedPreferences prefs;
   private static SharedPreferences.Editor prefsEditor;
   public float translateX = 0.0F;
   public float translateY = 0.0F;
   public static float scale = 1.0F;
   public int state = 0;
   public int nextState = 0;
   public Matrix transform;
   public Matrix drawMatrix;
   public int frameIndex;
   public int initialState = 0;
   public int[] frameSequence;
   public float[][] frameMatrices;
   public int[] frameAlphas;
   public int sequenceStep;
   public int frameCounter;
   public int frameCount;
   public TouchArea touchArea;
   private int lastSequenceIndex;
   private int resetIndex;
   private boolean firstFrame;

   public Sprite() {
      this.transform = new Matrix();
      this.drawMatrix = new Matrix();
      this.sequenceStep = 1;
      this.frameCounter = 1;
      this.lastSequenceIndex = -1;
      this.resetIndex = -1;
      this.frameCount = 1;
      this.firstFrame = true;
      // Sets the semi-transparent colour of borderPaint.
      this.borderPaint.setARGB(102, 0, 255, 204);
   }

   public static void openUrl(String url) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      uri = Uri.parse(url);
      intent.setData(uri);
      context.startActivity(intent);
   }

   public static boolean shouldUpdate() {
      boolean update = true;
      // Returns true only when more than 100 ms have passed since the previous call, and every
      // call moves the reference time, so calls spaced 50 ms apart keep returning false.
      if(System.currentTimeMillis() - lastCallTime > 100L) {
         lastCallTime = System.currentTimeMillis();
      } else {
         lastCallTime = System.currentTimeMillis();
         update = false;
      }

      return update;
   }

   public static void recordSetupDate() {
      prefs = context.getSharedPreferences("ZEROGRA", Context.MODE_PRIVATE);
      // The current time is written only when no SETUP_DATE is stored, so later calls keep the
      // first recorded value.
      if(prefs.getLong("SETUP_DATE", -1L) == -1L) {
         long now = System.currentTimeMillis();
         prefs = context.getSharedPreferences("ZEROGRA", Context.MODE_PRIVATE);
         prefsEditor = prefs.edit();
         prefsEditor.putLong("SETUP_DATE", now).commit();
      }

   }

   public void applyTransform(Canvas canvas) {
      canvas.concat(this.transform);
   }

   public void endDraw(Canvas canvas, int drawAlpha) {
      // Pairs with a canvas.save made by the caller, and subclasses call it after drawing.
      canvas.restore();
      this.state = this.nextState;
      this.sequenceStep = this.frameCounter;
   }

   public void onTouch(MotionEvent event) {
   }

   public int nextFrame(int step) {
      int result = 1;

      try {
         // step is 1-based; an out-of-range step such as 0 or one past the end falls back to the
         // first entry.
         this.frameIndex = this.frameSequence[step - 1];
      } catch (Exception e) {
         this.frameIndex = this.frameSequence[0];
      }

      try {
         // Sequence entries are 1-based keyframe numbers, and 0 means hidden: it becomes -1, which
         // resets the sprite and marks it inactive.
         --this.frameIndex;
         if(this.frameIndex == -1) {
            this.reset();
            this.active = false;
         } else {
            this.active = true;
            // The matrix and alpha are reloaded only when the keyframe changes, so a keyframe held
            // over several steps keeps any transform set in between.
            if(this.lastSequenceIndex != this.frameIndex) {
               // Example: keyframe alpha 230 with alphaStep 40 gives 270, which is clamped to 255.
               this.alpha = this.frameAlphas[this.frameIndex] + this.alphaStep;
               if(this.alpha > 255) {
                  this.alpha = 255;
               }

               // The clone keeps the table entry unscaled, so repeated loads never scale it twice;
               // indices 2 and 5 are the x and y translation, and only they are multiplied by the
               // static scale.
               float[] values = this.frameMatrices[this.frameIndex].clone();
               this.translateX = values[2] * scale;
               this.translateY = values[5] * scale;
               values[2] = this.translateX;
               values[5] = this.translateY;
               this.transform.setValues(values);
               this.paint.setAlpha(this.alpha);
            }

            // After jumpToFrame, the first call returns 3 without touching frameCounter and turns
            // the state switch back on.
            if(this.firstFrame) {
               // In states 0 and 2 frameCounter counts up to frameCount and returns 0, then wraps
               // to 1 and returns 2, so frameCount 3 from counter 1 gives 0, 0, 2; state 1 counts
               // without wrapping and returns 3, state 3 returns 1, and other states return 3.
               switch(this.state) {
               case 0:
               case 2:
                  if(this.frameCounter + 1 <= this.frameCount) {
                     ++this.frameCounter;
                     result = 0;
                  } else {
                     this.frameCounter = 1;
                     result = 2;
                  }
                  break;
               case 1:
                  if(this.frameCounter + 1 <= this.frameCount) {
                     ++this.frameCounter;
                  }

                  result = 3;
                  break;
               case 3:
                  result = 1;
                  break;
               default:
                  result = 3;
                  break;
               }
            } else {
               this.firstFrame = true;
               result = 3;
            }

            this.lastSequenceIndex = this.frameIndex;
         }
      } catch (Exception e) {
         // An error such as a missing alpha or matrix table, or a keyframe index past their ends,
         // yields 3.
         result = 3;
      }

      return result;
   }

   public void reset() {
      this.sequenceStep = 1;
      this.frameCounter = 1;
      this.lastSequenceIndex = -1;
      this.resetIndex = -1;
      // Goes through setState, so both state and nextState return to initialState.
      this.setState(this.initialState);
   }

   public void setFrames(int[] sequence, float[][] matrices, int[] alphas) {
      this.frameSequence = sequence;
      this.frameMatrices = matrices;
      this.frameAlphas = alphas;
   }

   public void setState(int state) {
      this.nextState = state;
      this.state = state;
   }

   /**
    * Called by TouchArea: sets both counters to frame, clears firstFrame and forces state 3, so
    * the next nextFrame returns 3.
    */
   public final void jumpToFrame(int frame) {
      this.sequenceStep = frame;
      this.frameCounter = frame;
      this.firstFrame = false;
      this.setState(3);
   }
}
