/*
 * Copies the level, scale, status, technology, temperature and voltage from each battery broadcast
 * into BatteryState's static fields.
 */
package ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import cn.zg.graph.particle.BatteryState;

final class BatteryReceiver extends BroadcastReceiver
{
  BatteryReceiver(SettingScene scene)
  {
   
	  this.scene = scene;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // A missing integer extra is stored as 0, and a missing technology string is stored as null.
    BatteryState.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    BatteryState.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    BatteryState.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    BatteryState.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    BatteryState.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    BatteryState.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
  }

  final SettingScene scene;
}
