package ui.setting;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import cn.zg.graph.particle.BatteryState;

/**
 * Stores service state and signal strength in BatteryState and refreshes it after each change.
 */
final class SignalListener extends PhoneStateListener
{
  SignalListener(SettingScene scene)
  {
    
    this.scene = scene;
  }

  @Override
  public final void onServiceStateChanged(ServiceState state)
  {
    BatteryState.serviceState = state.getState();
    BatteryState.update();
    super.onServiceStateChanged(state);
  }

  @Override
  public final void onSignalStrengthsChanged(SignalStrength strength)
  {
    // Converts GSM ASU to dBm: 0 maps to -113, 15 to -83 and 31 to -51. 99 is unknown, as on a
    // network that is not GSM, and counts as no signal, -113, like 0.
    int asu = strength.getGsmSignalStrength();
    BatteryState.signalDbm = ((asu == 99 ? 0 : asu) * 2 - 113);
    BatteryState.update();
    super.onSignalStrengthsChanged(strength);
  }

  final SettingScene scene;
}
