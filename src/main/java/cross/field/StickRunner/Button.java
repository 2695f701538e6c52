/*
 * Draws a touchable button through a shared Graphics object as a background image, an overlay
 * image and an optional label image inset by margins. buttonEvent follows the finger: a press or
 * drag inside the bounds dims the overlay and label to alpha 127, and a drag outside or a release
 * restores 255. It returns the same event when the touch lies on the button and null otherwise, so
 * callers test for null. draw clears `on` every time it runs.
 */
package cross.field.StickRunner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class Button extends View{

	
	public static final int ALPHA_MAX = 255;
	public static final int TRANSMITTANCE = 127;
	
	private Graphics g;
	
	private int x,y,w,h;
	/**
	 * Horizontal and vertical inset of the label image from each edge, so the label is w - 2*ws
	 * wide and h - 2*hs high.
	 */
	private int ws,hs;
	private int string_x,string_y;
	private int string_w,string_h;
	
	private int id;
	public int onEvent;
	public boolean on;
	
	/**
	 * Either ALPHA_MAX (opaque) or TRANSMITTANCE (pressed); it is applied to the overlay and the
	 * label but not to BUTTON_BACK.
	 */
	private int alpha;
	
	public int getButtonY(){
		return y;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public Button(Context context,Graphics g,int id,
			int x,int y,int w,int h,int ws,int hs){
		super(context);
		
		this.g = g;
		this.x = x; this.y = y;
		this.w = w; this.h = h;
		this.id = id;
		
		on = false;
		alpha = ALPHA_MAX;
		
		resizeButton(w,ws,h,hs);

	}
	
	public void action(){
		
	}
	
	public void draw(){
		g.drawImage(g.BUTTON_BACK, x, y, w, h);
		g.drawAlpha(g.BUTTON,x,y,w,h,alpha);
		// An id of -1 draws no label; any other id indexes the Graphics image table.
		if(id == -1){
			
		}else{
			// The label rectangle is recomputed here because setY can move the button after
			// resizeButton ran; e.g. x=100, w=200, ws=20 gives a label at x=120 that is 160 wide.
			string_x = x + ws;
			string_y = y + hs;
			string_w = w - ws*2;
			string_h = h - hs*2;
			g.drawAlpha(id,string_x,string_y,string_w,string_h,alpha);
		}
		
		on = false;
	}

	public MotionEvent buttonEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(onButton((int)event.getX(),(int)event.getY())){
				alpha = TRANSMITTANCE;
			}else{
				// A press outside leaves alpha unchanged, while a drag outside (below) restores
				// full opacity.
				event = null;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if(onButton((int)event.getX(),(int)event.getY())){
				alpha = TRANSMITTANCE;
			}else{
				event = null;
				alpha = ALPHA_MAX;
			}
			break;
		case MotionEvent.ACTION_UP:
			if(onButton((int)event.getX(),(int)event.getY())){
				alpha = ALPHA_MAX;
			}else{
				event = null;
			}
			break;
			
		}
		return event;
	}
	
	/**
	 * Edges are inclusive: with x=100 and w=200, both 100 and 300 count as on the button.
	 */
	public boolean onButton(int x,int y){
		int top = this.y;
		int bottom = (this.y + h);
		int left = this.x;
		int right = (this.x + w);
		if(y < top || y > bottom) return false;
		if(x < left || x > right) return false;
		return true;
	}
	
	public void resizeButton(int w,int ws,int h,int hs){
		this.w = w;
		this.h = h;
		this.ws = ws;
		this.hs = hs;
		
		string_x = x + ws;
		string_y = y + hs;
		string_w = this.w - ws*2;
		string_h = this.h - hs*2;
		
	}
	
	
}
