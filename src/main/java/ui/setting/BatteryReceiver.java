package ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zg.graph.particle.BatteryState;

/**
 * Copies each battery broadcast into BatteryState's static fields.
 */
final class BatteryReceiver extends BroadcastReceiver
{
  BatteryReceiver(SettingScene scene)
  {
   
	  this.scene = scene;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // Missing integer extras become 0, and a missing technology extra becomes null.
    BatteryState.level = intent.getIntExtra("level", 0);
    BatteryState.scale = intent.getIntExtra("scale", 0);
    BatteryState.status = intent.getIntExtra("status", 0);
    BatteryState.technology = intent.getStringExtra("technology");
    BatteryState.temperature = intent.getIntExtra("temperature", 0);
    BatteryState.voltage = intent.getIntExtra("voltage", 0);
  }

  final SettingScene scene;
}
