/*
 * Runs the game full screen and maps a 480x854 design layout onto the real display. It places the
 * game surface over the top 768 design pixels and a second area over the 85 below, then hands the
 * SurfaceView to MainView. It loads 100 stored scores and sorts them in descending order, with -1
 * marking empty slots at the end. A touch that view.touchEvent reports as true, or a press of the
 * back key, closes the activity.
 */
package cross.field.StickRunner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	
	/**
	 * Equals the value of ViewGroup.LayoutParams.WRAP_CONTENT.
	 */
	public static final int WRAP_CONTENT = -2;
	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;
	public int disp_width,disp_height;
	public float ratio_width,ratio_height;
	
	public static final int VIEW_X = 0;
	public static final int VIEW_Y = 0;
	/**
	 * Design rectangles: the surface covers rows 0-767 and the area below covers 768-852, together
	 * 853 of the 854 design rows.
	 */
	public static final int VIEW_WIDTH = 480;
	public static final int VIEW_HEIGHT = 768;
	public static final int ADLANTIS_X = 0;
	public static final int ADLANTIS_Y = 768;
	public static final int ADLANTIS_WIDTH = 480;
	public static final int ADLANTIS_HEIGHT = 85;
	
	private int view_x = VIEW_X;
	private int view_y = VIEW_Y;
	private int view_width = VIEW_WIDTH;
	private int view_height = VIEW_HEIGHT;
	private int adlantis_x = ADLANTIS_X;
	private int adlantis_y = ADLANTIS_Y;
	private int adlantis_width = ADLANTIS_WIDTH;
	private int adlantis_height = ADLANTIS_HEIGHT;
	
	private MainView view;
	
    public void getDisplaySize(){
    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
    	Display disp = wm.getDefaultDisplay();
    	
    	disp_width = disp.getWidth();
    	disp_height = disp.getHeight();
    }

    public void getDisplayRatio(){
    	getDisplaySize();
    	
    	ratio_width = disp_width / XPERIA_WIDTH;
    	ratio_height = disp_height / XPERIA_HEIGHT;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getDisplaySize();
        getDisplayRatio();
        
        setContentView(R.layout.main);
        
        //SurfaceViewの位置を構築
        view_x = VIEW_X;
        // Each design value is scaled and truncated; for a 1280-pixel-high display the ratio is
        // about 1.499, so the surface height is (int)(768*1.499)=1151.
        view_x = (int)(view_x * ratio_width);
        view_y = VIEW_Y;
        view_y = (int)(view_y * ratio_height);
        view_width = VIEW_WIDTH;
        view_width = (int)(view_width * ratio_width);
        view_height = VIEW_HEIGHT;
        view_height = (int)(view_height * ratio_height);
        
        LinearLayout lnearLayout_surfaceView = (LinearLayout)findViewById(R.id.lnearLayout_surfaceView);
        // The constructor arguments are width, height, x and y, in that order.
        lnearLayout_surfaceView.setLayoutParams(
        		new AbsoluteLayout.LayoutParams(
        				view_width,view_height,view_x,view_y));

        SurfaceView sv = (SurfaceView)findViewById(R.id.surfaceView);
        // MainView is created only after the surface area has been sized.
        view = new MainView(this,sv);
        
        //広告領域の位置を構築
        adlantis_x = ADLANTIS_X;
        adlantis_x = (int)(adlantis_x * ratio_width);
        adlantis_y = ADLANTIS_Y;
        // The second area starts at the scaled 768, so it sits directly below the surface; at
        // ratio 1.499 it starts at 1151 and is 127 high.
        adlantis_y = (int)(adlantis_y * ratio_height);
        adlantis_width = ADLANTIS_WIDTH;
        adlantis_width = (int)(adlantis_width * ratio_width);
        adlantis_height = ADLANTIS_HEIGHT;
        adlantis_height = (int)(adlantis_height * ratio_height);
        
        LinearLayout adlantis = (LinearLayout)findViewById(R.id.linearLayout_Adlantis);
        adlantis.setLayoutParams(
        		new AbsoluteLayout.LayoutParams(
        				adlantis_width,adlantis_height,adlantis_x,adlantis_y));
        
        //スコアの読み込み
      SharedPreferences pref = getSharedPreferences("TitlePreference", MODE_PRIVATE);
      //ランキングの取得
      for(int i = 0;i < 100;i++) view.setScore(pref.getFloat("Score" + i, -1), i);
      // Bubble sort on the scores loaded above, where a missing key reads as -1. Ninety-nine
      // passes of adjacent swaps move larger scores forward and real scores ahead of -1 entries.
      // For example, [-1,5,8] becomes [5,8,-1] after the first pass and [8,5,-1] after the second.
      for(int i = 1;i < 100;i++){
    	  for(int l = 1;l < 100;l++) {
    		  // A -1 in slot l is never moved forward, and a real score always moves ahead of a
    		  // -1.
    		  if((view.getScore(l) > view.getScore(l-1) || view.getScore(l-1) == -1)
    				  && view.getScore(l) != -1){
    		   		   float sub = view.getScore(l);
    			       view.setScore(view.getScore(l-1), l);
    			       view.setScore(sub, l-1);
    		  }
    	  }
      }

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	// When the view reports true, finish is called, but the event still goes on to the
    	// superclass.
    	boolean touch = view.touchEvent(event);
    	if(touch) finish();
    	
        switch(event.getAction()){
        	case MotionEvent.ACTION_DOWN:
        	break;
        	case MotionEvent.ACTION_MOVE:
            break;
        	case MotionEvent.ACTION_UP:
        	break;
        }
        
        
    	return super.onTouchEvent(event);
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }
    
    public boolean dispatchKeyEvent(KeyEvent event){
    	// Only the key press is handled, not the release; the event is still dispatched normally
    	// after finish.
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    		switch(event.getKeyCode()){
    		case KeyEvent.KEYCODE_BACK:
    			finish();
    			break;
    		}
    	}
    	return super.dispatchKeyEvent(event);
    }
    
}
