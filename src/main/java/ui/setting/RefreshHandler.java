package ui.setting;

import android.os.Handler;
import android.os.Message;

import cn.zg.graph.particle.BitmapSprite;
import cn.zg.graph.particle.ParticleSystem;
import cn.zg.graph.particle.PathShape;
import cn.zg.graph.particle.TextSprite;

/**
 * Drives the SettingView refresh loop: it rescales, advances the scene, draws, then schedules the
 * next tick.
 */
final class RefreshHandler extends Handler
{
  RefreshHandler(SettingView settingView)
  {
    
    this.settingView = settingView;
  }

  @Override
  public final void handleMessage(Message msg)
  {
	  long startTime = System.currentTimeMillis();
	  try
	  {
		// The scale is recomputed every tick, so a changed viewWidth is picked up without a new
		// surfaceChanged.
		SettingConfig.scale= SettingConfig.viewWidth/(SettingConfig.designWidth);
		TextSprite.textScale =SettingConfig.scale;
		BitmapSprite.scale =SettingConfig.scale;
		PathShape.scale =SettingConfig.scale;
		ParticleSystem.scale =SettingConfig.scale;

		  this.settingView.updateScene();
		
	    this.settingView.drawFrame();
	  }
	  catch (Exception ex)
	  {
		ex.printStackTrace();
	  }
	  long currentTime = System.currentTimeMillis();

	  // The delay subtracts the work time from frameDuration; for example, 33 minus 10 gives 23
	  // ms. A tick that overruns gets a negative delay and runs again at once.
	  long delay = (long)(SettingConfig.frameDuration - (currentTime - startTime));

	  // Exceptions above are printed and dropped, so only removeMessages(0) stops the loop.
	  sendMessageDelayed(obtainMessage(0), delay);
	  super.handleMessage(msg);
  }

  final SettingView settingView;
}
