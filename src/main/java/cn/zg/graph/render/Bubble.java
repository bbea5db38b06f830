package cn.zg.graph.render;

import android.graphics.Matrix;

/**
 * One rising bubble of FishScene: position, velocity, scale, life and animation frame.
 */
public class Bubble {
   public float x;
   public float y;
   public float velocityX;
   public float velocityY;
   public float scaleX;
   public float scaleY;
   public int life;
   public int frame;
   public Matrix matrix = new Matrix();
}
