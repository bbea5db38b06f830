/*
 * Turns raw resources with a byte-inverted header into Drawables and renders them into new
 * ARGB_8888 bitmaps of a requested size. setResources must run first, and only the first non-null
 * Resources is kept.
 */
package cn.zg.graph.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceBitmaps {
   static Resources resources;

   public static Bitmap loadBitmap(int resId, int width, int height) {
      Drawable drawable = loadDrawable(resId);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // The drawable is stretched to exactly width by height, whatever its own aspect ratio.
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      return bitmap;
   }

   // The raw resource has its first 98 bytes inverted; restore them before decoding.
   private static Drawable loadDrawable(int resId) {
      ByteArrayOutputStream output = null;
      byte[] buffer = new byte[1024];
      try {
         InputStream input = resources.openRawResource(resId);
         output = new ByteArrayOutputStream();
         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               byte[] data = output.toByteArray();
               output = new ByteArrayOutputStream();
               // The limit is the smaller of 98 and the length, so a short resource is inverted
               // completely.
               for(int i = 0, limit = (98 > data.length) ? data.length : 98; i < limit; ++i) {
                  data[i] = (byte) (~data[i]);
               }
               output.write(data);
               input.close();
               output.close();
               break;
            }
            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      // Decoding reads the rewritten stream, whose bytes equal data with the header restored; no
      // source name is passed.
      return Drawable.createFromStream(new ByteArrayInputStream(output.toByteArray()), null);
   }

   public static void setResources(Resources res) {
      if(resources == null) {
         resources = res;
      }
   }
}
