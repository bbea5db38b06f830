/*
 * Loads bitmaps from raw resources whose header bytes are stored inverted, restores those bytes,
 * decodes with an optional config and can rescale the result. setResources must be called before
 * any load, because the loader reads the static Resources, and later calls keep the first value.
 * loadScaledBitmap multiplies each side by scale and rescales only when both results are positive.
 */
package cn.zg.graph.particle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
   static Resources resources;

   public static Bitmap loadScaledBitmap(int resId, float scale, Bitmap.Config config) {
      Bitmap source = loadBitmap(resId, config);
      // The cast truncates toward zero: a 100x40 source at scale 0.5 gives 50x20, while a scale of
      // 0 or less, or one that drops a side to 0, keeps the unscaled source.
      int width = (int)(scale * source.getWidth());
      int height = (int)(scale * source.getHeight());
      Bitmap result;
      if(width > 0 && height > 0) {
         result = Bitmap.createScaledBitmap(source, width, height, true);
      } else {
         result = source;
      }
      return result;
   }

   public static void setResources(Resources res) {
      // Only the first non-null Resources is kept; a null argument leaves the field null, so a
      // later call can still set it.
      if(resources == null) {
         resources = res;
      }
   }

   // The raw resource has its first 95 bytes inverted; restore them before decoding.
   private static Bitmap loadBitmap(int resId, Bitmap.Config preferredConfig) {
      Bitmap bitmap = null;
      InputStream input = null;
      ByteArrayOutputStream output = null;
      byte[] buffer = new byte[1024];

      try {
         input = resources.openRawResource(resId);
         output = new ByteArrayOutputStream();
         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               byte[] data = output.toByteArray();
               output = new ByteArrayOutputStream();
               int length = data.length;

               // The limit is the smaller of 95 and the data length, so a resource shorter than 95
               // bytes is fully inverted without running past the array.
               for(int i = 0, limit = (95 > length) ? length : 95; i < limit; ++i) {
                  data[i] = (byte) (~data[i]);
               }

               output.write(data);
               BitmapFactory.Options options = new BitmapFactory.Options();
               if(preferredConfig != null) {
                  options.inPreferredConfig = preferredConfig;
               }

               options.inPurgeable = true;
               options.inInputShareable = true;
               // Decoding reads data directly; the fresh output stream only holds a copy that is
               // closed in the finally block.
               bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
               break;
            }

            output.write(buffer, 0, read);
         }
      } catch (Exception e) {
         // A failure anywhere in opening, reading or decoding prints the trace and makes the
         // method return null instead of throwing.
         e.printStackTrace();
         bitmap = null;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }
         } catch (IOException e) {
         }
      }

      return bitmap;
   }
}
