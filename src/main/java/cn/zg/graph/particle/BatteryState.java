package cn.zg.graph.particle;

import android.telephony.ServiceState;

/**
 * Battery and phone signal state, written by the settings page's battery receiver and signal
 * listener.
 */
public final class BatteryState {
   public static int level;
   public static int scale;
   public static int status;
   public static String technology;
   public static int temperature;
   public static int voltage;
   public static int serviceState;
   public static int signalDbm;

   /**
    * Out of service there is no signal, so signalDbm falls to -113, what GSM strength 0 gives.
    */
   public static void update() {
      if(serviceState != ServiceState.STATE_IN_SERVICE) {
         signalDbm = -113;
      }

   }
}
