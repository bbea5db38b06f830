/*
 * Hosts the settings page as a drawable overlay. The constructor loads the shared bitmaps once and
 * listens for signal, service and battery changes. It also creates the shared offscreen bitmap and
 * calls onEnter to build a fresh SettingPage. On each tick getDrawState advances the page one
 * frame, recomputes layout from SettingConfig padding values and rebuilds canvasMatrix for the
 * orientation. applyNextState then clears the canvas and draws the page through that matrix, and
 * unregister stops the listening when the scene is dropped.
 */
package ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.view.MotionEvent;

import cn.zg.graph.particle.BitmapLoader;
import cn.zg.graph.particle.FpsOverlay;
import cn.zg.graph.particle.ShapeGroup;
import cn.zg.graph.particle.Sprite;
import cn.zg.graph.particle.TimeStamp;
import cn.zg.graph.wallpaper.R;

/**
 * onEnter, applyNextState, onTouch and getDrawState each finish by calling the superclass version.
 */
public final class SettingScene extends FpsOverlay {

	
	/**
	 * PaintFlagsDrawFilter(clear, set): this turns on anti-aliasing and bitmap filtering, while
	 * fastFilter turns on bitmap filtering only.
	 */
	public final static PaintFlagsDrawFilter smoothFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Replaced by a new SettingPage on every onEnter, so page state does not survive
	 * surfaceChanged on an existing scene.
	 */
	SettingPage renderer;

	  public static final PaintFlagsDrawFilter fastFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	  public Matrix matrix = new Matrix();
	  /**
	   * Written only in mode 4 of updateLayout.
	   */
	  public int rotation2 = 0;
	  

	  /**
	   * Holds the count from the last updateLayout. It starts at 0, so the first call fires the
	   * change callbacks whenever the new count is not 0.
	   */
	  private int itemCount;
	  /**
	   * Half of itemSize using integer division, for example 3 for an itemSize of 7.
	   */
	  private int halfItem;

	  private float touchDownX;
	  private int itemSize;
	  /**
	   * Selects the updateLayout branch. At 0 none of modes 1 to 4 run, and only the count
	   * comparison happens.
	   */
	  private int mode = 0;

	  private IntentFilter batteryFilter = new IntentFilter();
	  private TelephonyManager telephony = null;
	  /**
	   * Lets unregister act only on a receiver that was actually registered.
	   */
	  private boolean receiverRegistered = false;
	  /**
	   * The context used for registration, kept so unregister uses the same one even if
	   * SettingConfig.appContext changes later.
	   */
	  private Context receiverContext;
	  private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	  private PhoneStateListener signalListener = new SignalListener(this);
	  /**
	   * Added into scrollOffset in modes 2 and 3.
	   */
	  private int margin =15;
	  float speed =6F;
	  private int scrollOffset;
	  /**
	   * Set in mode 3 to 1 minus paddingTop's fractional position within one paddingRight step, so
	   * for positive values it lies in (0, 1].
	   */
	  public static float phase;

	  /**
	   * Rebuilt on every getDrawState and concatenated onto the canvas in applyNextState.
	   */
	  private Matrix canvasMatrix;


	  /**
	   * Requires SettingConfig.appContext, scale, viewWidth and viewHeight to be set first,
	   * which surfaceChanged does before building the scene.
	   */
	  public SettingScene()
	  {
		  
		//图片资源只加载一次
	    if (ImageCache.bitmap0 == null)
	    	ImageCache.bitmap0=BitmapLoader.loadScaledBitmap(R.drawable.set_bi0, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap1 == null)
	    	ImageCache.bitmap1=BitmapLoader.loadScaledBitmap(R.drawable.set_bi1, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap2 == null)
	    	ImageCache.bitmap2=BitmapLoader.loadScaledBitmap(R.drawable.set_bi2, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap3 == null)
	    	ImageCache.bitmap3=BitmapLoader.loadScaledBitmap(R.drawable.set_bi3, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap4 == null)
	    	ImageCache.bitmap4=BitmapLoader.loadScaledBitmap(R.drawable.set_bi4, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap5 == null)
	    	ImageCache.bitmap5=BitmapLoader.loadScaledBitmap(R.drawable.set_bi5, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap6 == null)
	    	ImageCache.bitmap6=BitmapLoader.loadScaledBitmap(R.drawable.set_bi6, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap7 == null)
	    	ImageCache.bitmap7=BitmapLoader.loadScaledBitmap(R.drawable.set_bi7, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap8 == null)
	    	ImageCache.bitmap8=BitmapLoader.loadScaledBitmap(R.drawable.set_bi8, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    
	    if (ImageCache.bitmap9 == null)
	    	ImageCache.bitmap9=BitmapLoader.loadScaledBitmap(R.drawable.set_bi9, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap10 == null)
	    	ImageCache.bitmap10=BitmapLoader.loadScaledBitmap(R.drawable.set_bi10, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap11 == null)
	    	ImageCache.bitmap11=BitmapLoader.loadScaledBitmap(R.drawable.set_bi11, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap12 == null)
	    	ImageCache.bitmap12=BitmapLoader.loadScaledBitmap(R.drawable.set_bi12, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap13 == null)
	    	ImageCache.bitmap13=BitmapLoader.loadScaledBitmap(R.drawable.set_bi13, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap14 == null)
	    	ImageCache.bitmap14=BitmapLoader.loadScaledBitmap(R.drawable.set_bi14, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap15 == null)
	    	ImageCache.bitmap15=BitmapLoader.loadScaledBitmap(R.drawable.set_bi15, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap16 == null)
	    	ImageCache.bitmap16=BitmapLoader.loadScaledBitmap(R.drawable.set_bi16, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap17 == null)
	    	ImageCache.bitmap17=BitmapLoader.loadScaledBitmap(R.drawable.set_bi17, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    
	    if (ImageCache.bitmap18 == null)
	    	ImageCache.bitmap18=BitmapLoader.loadScaledBitmap(R.drawable.set_bi18, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap19 == null)
	    	ImageCache.bitmap19=BitmapLoader.loadScaledBitmap(R.drawable.set_bi19, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap20 == null)
	    	ImageCache.bitmap20=BitmapLoader.loadScaledBitmap(R.drawable.set_bi20, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap21 == null)
	    	ImageCache.bitmap21=BitmapLoader.loadScaledBitmap(R.drawable.set_bi21, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap22 == null)
	    	ImageCache.bitmap22=BitmapLoader.loadScaledBitmap(R.drawable.set_bi22, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap23 == null)
	    	ImageCache.bitmap23=BitmapLoader.loadScaledBitmap(R.drawable.set_bi23, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap24 == null)
	    	ImageCache.bitmap24=BitmapLoader.loadScaledBitmap(R.drawable.set_bi24, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap25 == null)
	    	ImageCache.bitmap25=BitmapLoader.loadScaledBitmap(R.drawable.set_bi25, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap26 == null)
	    	ImageCache.bitmap26=BitmapLoader.loadScaledBitmap(R.drawable.set_bi26, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap27 == null)
	    	ImageCache.bitmap27=BitmapLoader.loadScaledBitmap(R.drawable.set_bi27, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    
	    if (ImageCache.bitmap28 == null)
	    	ImageCache.bitmap28=BitmapLoader.loadScaledBitmap(R.drawable.set_bi28, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap29 == null)
	    	ImageCache.bitmap29=BitmapLoader.loadScaledBitmap(R.drawable.set_bi29, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap30 == null)
	    	ImageCache.bitmap30=BitmapLoader.loadScaledBitmap(R.drawable.set_bi30, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap31 == null)
	    	ImageCache.bitmap31=BitmapLoader.loadScaledBitmap(R.drawable.set_bi31, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap32 == null)
	    	ImageCache.bitmap32=BitmapLoader.loadScaledBitmap(R.drawable.set_bi32, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap33 == null)
	    	ImageCache.bitmap33=BitmapLoader.loadScaledBitmap(R.drawable.set_bi33, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap34 == null)
	    	ImageCache.bitmap34=BitmapLoader.loadScaledBitmap(R.drawable.set_bi34, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap35 == null)
	    	ImageCache.bitmap35=BitmapLoader.loadScaledBitmap(R.drawable.set_bi35, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    if (ImageCache.bitmap36 == null)
	    	ImageCache.bitmap36=BitmapLoader.loadScaledBitmap(R.drawable.set_bi36, SettingConfig.scale, Bitmap.Config.ARGB_8888);
	    
	    

	    this.batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    this.canvasMatrix = new Matrix();
	    this.telephony = ((TelephonyManager)SettingConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE));

	    try {
	      // A failure here is logged and construction continues.
	      this.telephony.listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	      // Calling listen again with the same listener replaces its events, so the registration
	      // ends up covering signal strengths plus service state.
	      this.telephony.listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
	    }	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    
	    //注册电池广播接收器
	    try {
	      if (!this.receiverRegistered) {
	        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery
	        // state to BatteryReceiver right away.
	        SettingConfig.appContext.registerReceiver(this.batteryReceiver, this.batteryFilter, null, null);
	        this.receiverContext = SettingConfig.appContext;
	        this.receiverRegistered = true;
	      }
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }

	    // The offscreen bitmap is viewWidth by viewHeight pixels and is created only on the first
	    // construction. Later scenes reuse it at that size.
	    if (ShapeGroup.offscreenBitmap == null) {
	      ShapeGroup.offscreenBitmap = Bitmap.createBitmap(SettingConfig.viewWidth, SettingConfig.viewHeight, Bitmap.Config.ARGB_8888);
	    }

	    this.enabled = false;
	    // SettingView calls onEnter again when the surface changes while a scene already exists.
	    onEnter();
	  }

	  /**
	   * Undoes the constructor's registrations, so a scene that is dropped no longer receives
	   * battery and signal changes.
	   */
	  final void unregister()
	  {
	    // LISTEN_NONE drops both events registered in the constructor.
	    this.telephony.listen(this.signalListener, PhoneStateListener.LISTEN_NONE);
	    // Unregistering a receiver twice throws IllegalArgumentException, so the flag is checked
	    // and cleared.
	    if (this.receiverRegistered) {
	      this.receiverContext.unregisterReceiver(this.batteryReceiver);
	      this.receiverRegistered = false;
	    }
	  }

	  private void updateLayout()
	  {
	    // Modes 2 and 3 overwrite itemCount below, so a change is measured from the count before.
	    int oldItemCount = this.itemCount;
	    float newItemCount;
	    switch (this.mode)
	    {
	    case 1:
	      // Modes 1 and 4 take effect only after 30 frames and use round(paddingTop * (frameCount
	      // - 1)) + 1, for example 61 for paddingTop 2 at frame 31. Mode 1 scrolls the page to
	      // that value, and mode 4 stores it.
	      if (this.renderer.frameCount >= 30) {
	        this.renderer.scrollTo(Math.round(SettingConfig.paddingTop * (this.renderer.frameCount - 1)) + 1);
	      }
	      break;
	    case 2:
	      // With paddingTop 0.5 and paddingRight 0.1 this gives itemSize 10, itemCount 5, halfItem
	      // 5 and scrollOffset 15 + 5 - 5 = 15.
	      this.itemSize = Math.round(1.0F / SettingConfig.paddingRight);
	      this.itemCount = Math.round(SettingConfig.paddingTop * Math.round(1.0F / SettingConfig.paddingRight));
	      this.halfItem = Math.round(this.itemSize / 2);
	      this.scrollOffset = (this.margin + this.itemCount - this.halfItem);
	      this.renderer.scrollTo(this.scrollOffset);
	      break;
	    case 3:
	      // Mode 3 floors instead of rounding and does not scroll. With paddingTop 0.55 and
	      // paddingRight 0.1, phase is 1 - 0.05 / 0.1 = 0.5 and itemCount is 5.
	      SettingScene.phase = (1.0F - SettingConfig.paddingTop % SettingConfig.paddingRight / SettingConfig.paddingRight);
	      this.itemSize = Math.round(1.0F / SettingConfig.paddingRight);
	      this.itemCount = ((int)FloatMath.floor(SettingConfig.paddingTop * Math.round(1.0F / SettingConfig.paddingRight)));
	      this.halfItem = Math.round(this.itemSize / 2);
	      this.scrollOffset = (this.margin + this.itemCount - this.halfItem);
	      break;
	    
   
	    case 4:
	      if (this.renderer.frameCount >= 30) {
	        this.rotation2 = (Math.round(SettingConfig.paddingTop * (this.renderer.frameCount - 1)) + 1);
	      }
	      break;
	    default:
	      break;
	    }

	    // This rounded count is what itemCount finally holds in every mode. In mode 3 it can be
	    // one above the floored count used for scrollOffset, for example 6 against 5 for 5.5.
	    newItemCount = Math.round(SettingConfig.paddingTop * Math.round(1.0F / SettingConfig.paddingRight));
	    if (oldItemCount != -1)
	    {
	      // The increase or decrease callback runs first, then onItemCountChanged, and none of
	      // them runs when the count is unchanged.
	      if (oldItemCount > newItemCount)
	      {
    	this.renderer.onItemCountDecreased();
	      }
	      if (oldItemCount < newItemCount)
	      {
	    this.renderer.onItemCountIncreased();
	      }
	      if (oldItemCount != newItemCount)
		      this.renderer.onItemCountChanged();
	    }
	      this.itemCount = (int) newItemCount;
	    }
	  

	  /**
	   * Resets both frame states to 1 and builds a fresh page with one frame: event 1, an identity
	   * 3x3 matrix given row by row, and full alpha. It then lays the page out before the
	   * superclass hook runs.
	   */
	  @Override
	  public final void onEnter()
	  {
	    this.previousState = 1;
	    this.currentFrame = 1;

	    Sprite.context = SettingConfig.appContext;
	    Sprite.recordSetupDate();

	    this.renderer = new SettingPage();
	    int[] events = { 1 };
	    float[][] defaultMatrix = { { 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F } };
	    int[] defaultAlpha = { 255 };
	    this.renderer.setFrames(events, defaultMatrix, defaultAlpha);
	    updateLayout();
	    super.onEnter();
	  }
	  
	  @Override
	  public final void applyNextState(Canvas canvas)
	  {
	    canvas.setDrawFilter(smoothFilter);
	    // lockCanvas does not guarantee a blank canvas, so the whole surface is cleared to
	    // transparent before drawing.
	    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	    canvas.save();
	    canvas.concat(this.canvasMatrix);
	    // The inner save is popped once the page is drawn, and the outer one, which holds
	    // canvasMatrix, is still in effect when super.applyNextState draws.
	    canvas.save();
	    this.renderer.endDraw(canvas, 255);
	    canvas.restore();
	    super.applyNextState(canvas);
	  }

	  @Override
	  public final void onTouch(MotionEvent event)
	  {
	    // The page receives every event, whether or not it becomes a swipe.
	    this.renderer.onTouch(event);
	    try {
	      // A swipe must travel more than viewWidth / 8, for example 90 px when viewWidth is 720.
	      // Errors are ignored and super.onTouch always runs.
	      if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        this.touchDownX = event.getX();
	      } else if (event.getAction() == MotionEvent.ACTION_UP) if (event.getX() - this.touchDownX > SettingConfig.viewWidth / 8.0D) {
	        if (Sprite.shouldUpdate()) {
	          this.renderer.onSwipeRight();
	        }
	      }
	      else if ((event.getX() - this.touchDownX < -SettingConfig.viewWidth / 8.0D) && 
	        (Sprite.shouldUpdate()))
	          this.renderer.onSwipeLeft();
	    }
	    catch (Exception ex)
	    {
	    }
	    super.onTouch(event);
	  }

	  @Override
	  public final int getDrawState()
	  {
	    // The timestamp is refreshed before the page advances a frame and before updateLayout
	    // reads its frameCount.
	    TimeStamp.refreshTimestamp();
	    this.renderer.nextFrame(1);

	    // Always 0 because of the 0.0F factor, so the translations below reduce to rotation plus
	    // the viewWidth shift.
	    int parallaxDeltaY = (int) ((SettingConfig.viewHeight - SettingConfig.scale * SettingConfig.designHeight) * 0.0F);

	    updateLayout();

	    if (SettingConfig.landscape)
	    {
	      // In landscape the canvas is turned -90 degrees and moved down by viewWidth. A point (x,
	      // 0) lands at (0, viewWidth - x). The root layer gets the opposite rotation.
	      this.canvasMatrix.setRotate(-90.0F, 0.0F, 0.0F);
	      this.canvasMatrix.postTranslate(parallaxDeltaY, SettingConfig.viewWidth);
	      // The two matrices are inverses: rootLayer maps (x, y) to (viewWidth - y, x), and
	      // canvasMatrix maps that back to (x, y).
	      this.renderer.rootLayer.drawMatrix.setRotate(90.0F, 0.0F, 0.0F);
	      this.renderer.rootLayer.drawMatrix.postTranslate(SettingConfig.viewWidth, -parallaxDeltaY);
	    }else
	    {
	      // In portrait both matrices end up as identity, since the rotation is 0 and
	      // parallaxDeltaY is 0.
	      this.canvasMatrix.setRotate(0.0F, 0.0F, 0.0F);
	      this.canvasMatrix.postTranslate(0.0F, parallaxDeltaY);
	      this.renderer.rootLayer.drawMatrix.setRotate(0.0F, 0.0F, 0.0F);
	      this.renderer.rootLayer.drawMatrix.postTranslate(0.0F, -parallaxDeltaY);
	    }
	    

	    return super.getDrawState();
	  }


}
