/*
 * Loads every game image into one Drawable array indexed by int constants, and scales the 480x854
 * design size to the real display through ratio_width and ratio_height. All drawing goes to the
 * Canvas that lock() obtains, so each draw call must fall between lock() and unlock(). The Paint
 * and each Drawable's alpha are shared state: color, text size, style and alpha set by one call
 * stay in effect for later calls.
 */
package cross.field.StickRunner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class Graphics extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	
	private Context context;
	private SurfaceHolder holder;

	/**
	 * Design reference size in pixels; each ratio is the real display size divided by this, e.g. a
	 * 720-pixel-wide display gives ratio_width 1.5.
	 */
	public static final float XPERIA_WIDTH = 480;
	public static final float XPERIA_HEIGHT = 854;
	public int disp_width,disp_height;
	public float ratio_width,ratio_height;
	
	private Paint paint;
	private Canvas canvas;
	
	/**
	 * Indexed by the constants below, where MAX is the array length and must stay one more than
	 * the highest index.
	 */
	private Drawable[] image;
	/**
	 * These are instance fields rather than static ones, so other classes reach them through a
	 * Graphics reference such as g.BUTTON.
	 */
	public final int BG = 0;
	public final int PLAYER_FRONT_0 = 1;
	public final int PLAYER_FRONT_1 = 2;
	public final int PLAYER_LEFT_0 = 3;
	public final int PLAYER_LEFT_1 = 4;
	public final int PLAYER_RIGHT_0 = 5;
	public final int PLAYER_RIGHT_1 = 6;
	public final int PLAYER_JUMP_R = 7;
	public final int PLAYER_JUMP_D = 8;
	public final int GROUND = 9;
	public final int NEEDLE = 10;
	public final int LOGO_0 = 11;
	public final int LOGO_1 = 12;
	public final int LOGO_2 = 13;
	public final int LOGO_3 = 14;
	public final int LOGO_4 = 15;
	public final int LOGO_5 = 16;
	public final int LOGO_6 = 17;
	public final int LOGO_7 = 18;
	public final int LOGO_8 = 19;
	public final int LOGO_9 = 20;
	public final int BUTTON = 21;
	public final int BUTTON_BACK = 22;
	public final int LOGO_JUMP = 23;
	public final int LOGO_MENU = 24;
	public final int LOGO_START = 25;
	public final int LOGO_RANKING = 26;
	public final int MAX = 27;
	
	public Graphics(SurfaceHolder holder,Context context) {
		super(context);
		this.context = context;
		this.holder = holder;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
		//get image from resource
		Resources r = getResources();
		// Every index from 0 to MAX-1 is filled below; fade walks the whole array and would fail
		// on an unfilled slot.
		image = new Drawable[MAX];
		
		image[BG] = r.getDrawable(R.drawable.bg_main);
		image[PLAYER_FRONT_0] = r.getDrawable(R.drawable.chara00);
		image[PLAYER_FRONT_1] = r.getDrawable(R.drawable.chara01);
		image[PLAYER_RIGHT_0] = r.getDrawable(R.drawable.chara10);
		image[PLAYER_RIGHT_1] = r.getDrawable(R.drawable.chara11);
		image[PLAYER_LEFT_0] = r.getDrawable(R.drawable.chara20);
		image[PLAYER_LEFT_1] = r.getDrawable(R.drawable.chara21);
		image[PLAYER_JUMP_R] = r.getDrawable(R.drawable.chara30);
		image[PLAYER_JUMP_D] = r.getDrawable(R.drawable.chara31);
		image[GROUND] = r.getDrawable(R.drawable.block);
		image[NEEDLE] = r.getDrawable(R.drawable.needle);
		image[LOGO_0] = r.getDrawable(R.drawable.logo_0);
		image[LOGO_1] = r.getDrawable(R.drawable.logo_1);
		image[LOGO_2] = r.getDrawable(R.drawable.logo_2);
		image[LOGO_3] = r.getDrawable(R.drawable.logo_3);
		image[LOGO_4] = r.getDrawable(R.drawable.logo_4);
		image[LOGO_5] = r.getDrawable(R.drawable.logo_5);
		image[LOGO_6] = r.getDrawable(R.drawable.logo_6);
		image[LOGO_7] = r.getDrawable(R.drawable.logo_7);
		image[LOGO_8] = r.getDrawable(R.drawable.logo_8);
		image[LOGO_9] = r.getDrawable(R.drawable.logo_9);
		image[BUTTON] = r.getDrawable(R.drawable.button);
		image[BUTTON_BACK] = r.getDrawable(R.drawable.button_back);
		image[LOGO_JUMP] = r.getDrawable(R.drawable.logo_jump);
		image[LOGO_MENU] = r.getDrawable(R.drawable.logo_menu);
		image[LOGO_START] = r.getDrawable(R.drawable.logo_start);
		image[LOGO_RANKING] = r.getDrawable(R.drawable.logo_ranking);
		
		// getDisplayRatio reads the size again itself. Both values are taken once, when the object
		// is built, and surfaceChanged does not refresh them.
		this.getDisplaySize();
		this.getDisplayRatio();
		
	}

	public void run() {
		
	}

	public void getDisplaySize(){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		disp_width = disp.getWidth();
		disp_height = disp.getHeight();
	}
	
	public void getDisplayRatio(){
		getDisplaySize();
		
		// The division is done in float because the design constants are floats; e.g. 1080 / 480
		// gives 2.25.
		ratio_width = disp_width / XPERIA_WIDTH;
		ratio_height = disp_height / XPERIA_HEIGHT;
	}
	
	/**
	 * Converts width and height to the right and bottom bounds and leaves the alpha unchanged, so
	 * it inherits whatever drawAlpha or fade set last for this image.
	 */
	public void drawImage(int id,int x,int y,int width,int height){
		image[id].setBounds(x, y, x + width, y + height);
		image[id].draw(canvas);
	}

	public void drawAlpha(int id,int x,int y,int width,int height,int alpha){
		image[id].setBounds(x, y, x + width, y + height);
		// The alpha stays on the Drawable after this call and carries over to later drawImage
		// calls with the same id.
		image[id].setAlpha(alpha);
		image[id].draw(canvas);
	}

	/**
	 * Applies one alpha to all MAX images at once; a later drawAlpha overrides it per image.
	 */
	public void fade(int alpha){
		for(int i = 0;i < MAX;i++){
			image[i].setAlpha(alpha);
		}
	}
	
	public void drawString(String string,int x,int y,int font,int color){
		// Text size and color stay on the shared Paint afterwards and affect stringwidth and later
		// draws.
		paint.setTextSize(font);
		paint.setColor(color);
		canvas.drawText(string, x, y, paint);
	}
	
	public void drawSquare(int x,int y,int w,int h,int color,boolean fill){
		// The fill or stroke style stays on the shared Paint for later shape draws.
		if(fill) paint.setStyle(Paint.Style.FILL);
		else paint.setStyle(Paint.Style.STROKE);
		this.setcolor(color);
		canvas.drawRect(new RectF(x, y, x + w, y + h), paint);
	}
	
	public void drawRoundedSquare(int x,int y,int w,int h,float round,int color,boolean fill){
		if(fill) paint.setStyle(Paint.Style.FILL);
		else paint.setStyle(Paint.Style.STROKE);
		this.setcolor(color);
		canvas.drawRoundRect(new RectF(x,y,x + w,y + h),round,round,paint);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	public void lock(){
		// lockCanvas returns null while the surface is not available, and every draw method would
		// then fail on the null canvas.
		canvas = holder.lockCanvas();
	}
	
	public void unlock(){
		// Posts the frame and releases the canvas; it must be paired with a preceding lock().
		holder.unlockCanvasAndPost(canvas);
	}
	
	public void setcolor(int color){
		paint.setColor(color);
	}
	
	public void setfontsize(int fontsize){
		paint.setTextSize(fontsize);
	}
	
	public int stringwidth(String string){
		// The result depends on the Paint's current text size, so set the font size first.
		return (int)(paint.measureText(string));
	}
	
}
