package ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zg.graph.particle.BitmapLoader;
import cn.zg.graph.particle.BitmapSprite;
import cn.zg.graph.particle.ParticleSystem;
import cn.zg.graph.particle.PathShape;
import cn.zg.graph.particle.TextSprite;

/**
 * SurfaceView that draws SettingScene frames, driven by RefreshHandler messages with what = 0.
 */
public class SettingView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
    private Canvas canvas;


    Handler refreshHandler = new RefreshHandler(this);

	

	SettingScene scene=null;
	private Matrix matrix= new Matrix();

	Resources resources;
	



	public SettingView(Context con,AttributeSet attrs) {
		super(con,attrs);	
		getHolder().addCallback(this);	
	}

	
	
	 /** Called each time a new frame should be shown. */
    public final void drawFrame(){
    	try
    	{
    		// lockCanvas can return null while the surface is not ready, and then the frame is
    		// skipped. Exceptions are printed and dropped so the refresh loop keeps running.
    		this.canvas = this.holder.lockCanvas();
    		try {
    		if ((this.canvas != null ) && (scene!=null)) {
    			
    			this.canvas.concat(this.matrix);
        		scene.applyNextState(this.canvas);
    		}
    		} finally {
    			// A locked canvas is always posted, even with no scene or a failed frame, so the
    			// surface is never left locked.
    			if (this.canvas != null)
    				holder.unlockCanvasAndPost(this.canvas);
    		}
    			
    	}
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }
    
    public final void updateScene(){
        if (scene != null)
        	scene.getDrawState();
    }

    @Override
    protected void onScrollChanged(int left, int top,int oldLeft, int oldTop)
    {
    	if (top != oldTop) {
    		// Scrolling shifts the drawn content up by the scroll offset.
    		this.matrix.setTranslate(0.0F, -top);
    		drawFrame();
    	}
    	super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	if ((this.scene != null))
    		scene.onTouch(event);
    	// Touches are always consumed, even before a scene exists.
    	return true;
    }
    
    

    
    

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		/** Called any time when surface dimension changes */

		this.holder = holder;
		
		resources=getResources();
		BitmapLoader.setResources(resources);
		
		//加载各种属性值
		if(height >= width)
		{
			SettingConfig.surfaceWidth = width;
			SettingConfig.viewHeight= height;
			SettingConfig.viewWidth = width;
			SettingConfig.landscape=false;
			if(width==720 && height==1280 && width==480 && height==800)
			{
				SettingConfig.viewWidth =480;
				SettingConfig.viewHeight=854;
			}
		}else
		{
			SettingConfig.surfaceWidth = height;
			SettingConfig.viewHeight= width;
			SettingConfig.viewWidth = height;
			SettingConfig.landscape=true;
			if(width==1280 && height==720 && width==800 && height==480)
			{
				SettingConfig.viewWidth =480;
				SettingConfig.viewHeight=854;
			}
		}
		// The shared sprite scale is viewWidth / designWidth. RefreshHandler
		// recomputes it on every tick.
		SettingConfig.scale= SettingConfig.viewWidth/(SettingConfig.designWidth);
		TextSprite.textScale =SettingConfig.scale;
		BitmapSprite.scale =SettingConfig.scale;
		PathShape.scale =SettingConfig.scale;
		ParticleSystem.scale =SettingConfig.scale;
			
		
		// surfaceWidth ends up as the raw width in both orientations, overwriting the value set above.
		SettingConfig.surfaceWidth=width;
		SettingConfig.surfaceHeight=height;
		

		// The scene is built once. Later size changes call onEnter instead, which builds a fresh
		// renderer.
		if (scene == null)
			scene = new SettingScene();
		else {
			this.scene.onEnter();
		}


		// Starts the refresh loop. Each tick schedules the next one.
		this.refreshHandler.sendEmptyMessage(0);

			
	}

	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Removing message 0 stops the loop. The dropped scene stops listening, and the next
		// surfaceChanged constructs a new one, while the ImageCache bitmaps stay loaded.
		this.refreshHandler.removeMessages(0);
		if (scene != null)
        {
			scene.unregister();
			scene= null;
        }
		System.gc();
	}
}
