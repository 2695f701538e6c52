/*
 * Keeps a ring of GROUND_MAX ground tiles that action() moves left every frame. When a tile leaves
 * the left edge, it is moved behind the last tile and randomly given a shape: flat, lowered by its
 * width, or topped by a needle block. A counter caps runs of non-flat tiles. hitGround checks the
 * player against tiles and needles and snaps it onto a surface it is landing on.
 */
package cross.field.StickRunner;

import java.util.Random;

public class GroundManager {

	public Ground[] ground;
	public Needle[] needle;
	
	public static final int GROUND_MAX = 10;
	public static final int NEEDLE_RATE = 3;
	
	public static final int INIT = 0;
	public static final int SCROLL = 1;
	public static final int FLAT = 2;
	public static final int CONCAVE = 3;
	public static final int CONVEX = 4;
	/**
	 * Serves both as the width of the random shape range (FLAT to CONVEX) and as the cap on
	 * consecutive non-flat tiles.
	 */
	public static final int MODE_LIMIT = 2;
	
	public int ground_w = 80;
	public int ground_h = 20;
	
	public int needle_w = 0,needle_h = 0;
	
	private int mode;
	private int modeLimit = 0;
	private float scroll_speed;
	
	public static final int SCROLL_SPEED = -15;
	
	private Graphics g;

	private Random random;
	
	public GroundManager(Graphics g,int scene){
		this.g = g;
		random = new Random();
		
		this.init();
	}
	
	public void init(){
		
		mode = SCROLL;
		
		ground = new Ground[GROUND_MAX];
		
		// Each tile is one eighth of the display wide, so the ten tiles span 1.25 screens. Its top
		// sits at ratio_height*384; with ratio 1, y=384 and h=768-384=384.
		int xp = g.disp_width / 8;
		
		for(int i = 0;i < GROUND_MAX;i++){
			ground[i] = new Ground(g,g.GROUND,xp * i,(int)(g.ratio_height*(Graphics.XPERIA_HEIGHT - 470)),xp,MainActivity.VIEW_HEIGHT - (int)(g.ratio_height*(Graphics.XPERIA_HEIGHT - 470)));
		}
		
		// Starts with every slot null, so the opening stretch has no needles.
		needle = new Needle[GROUND_MAX];
		
		needle_w = xp;
		needle_h = xp;
		
		// The design speed of -15 pixels per frame is scaled to the display width.
		scroll_speed = SCROLL_SPEED*g.ratio_width;
		
	}
	
	public void action(){
		switch(mode){
		case INIT:
			init();
			break;
		case SCROLL:
			scroll();
			break;
		}
			
	}
	
	public void scroll(){
		for(int i = 0;i < GROUND_MAX;i++){
			ground[i].x += scroll_speed;
			if(needle[i] != null)
				needle[i].x += scroll_speed;

			
			// Once a tile is fully off screen, shifting it by the width of the whole ring places
			// it right after the last tile; with w=60, x=-60 becomes 540.
			if(ground[i].x + ground[i].w <= 0){
				ground[i].x += ground[i].w * GROUND_MAX;
				// The height is reset before the new shape is chosen, so offsets from earlier
				// passes do not pile up.
				ground[i].y = (int)(g.ratio_height*(Graphics.XPERIA_HEIGHT - 470));
				needle[i] = null;
				
				// Each non-flat draw raises modeLimit, and once it passes MODE_LIMIT the draw is
				// thrown away and retried until FLAT comes up and resets it, so at most two
				// non-flat tiles occur in a row.
				while(true){
					// nextInt(3)+2 yields FLAT, CONCAVE or CONVEX with equal chance before the cap
					// applies.
					int state = random.nextInt(MODE_LIMIT+1)+FLAT;
					
					if(state != FLAT){
						modeLimit++;
						if(modeLimit > MODE_LIMIT){
							continue;
						}
					}
					if(state == FLAT){
						//no change
						modeLimit = 0;
					}
					
					switch(state){
					case FLAT:
							break;
					case CONCAVE:
						// The tile drops by its own width, so the dip is as deep as a tile is
						// wide.
						ground[i].y += ground[i].w;
						break;
					case CONVEX:
						// With even odds the tile also drops, and a square block one tile wide is
						// placed directly on its top, drawn with the GROUND image.
						if(random.nextInt(2) == 0) ground[i].y += ground[i].w;
						needle[i] = new Needle(g,g.GROUND,ground[i].x,ground[i].y - ground[i].w,ground[i].w,ground[i].w);
						break;
						}
					
					break;
				}
			}
			
		}
	}
	
	
	public void modeSet(){
		
	}
	
	public void draw(){
		for(int i = 0;i < GROUND_MAX;i++){
			if(ground[i] != null){
				ground[i].draw();
			}
			if(needle[i] != null){
				needle[i].draw();
			}
		}
	}
	
	/**
	 * Only tiles whose left edge is at or left of the player's right side are tested. The player
	 * is treated as one vertical line at x+xoff+xhit, because pleft equals pright.
	 */
	public Player hitGround(Player player){
		for(int i = 0;i < GROUND_MAX;i++){
			if(ground[i] != null){
				if(ground[i].x <= player.x + player.xoff + player.w){
					int ptop,pbottom,pleft,pright,gtop,gbottom,gleft,gright;
					ptop = player.y + player.yoff;
					pbottom = ptop + player.h;
					pleft = player.x + player.xoff + player.xhit;
					pright = pleft;
					gtop = ground[i].y;
					gbottom = gtop + ground[i].h;
					gleft = ground[i].x;
					gright = gleft + ground[i].w;

					if(pleft <= gright && pright >= gleft && pbottom >= gtop && ptop <= gbottom){
						// When y minus one yspeed step lies below this top, the falling image is
						// set.
						if(player.y - player.yspeed > ground[i].y) player.image_id = g.PLAYER_JUMP_D;
						if(player.y + player.yspeed >= ground[i].y && player.y - player.yspeed <= ground[i].y){
							// Landing snaps the player to the top when within one yspeed step and
							// restores JUMP_COUNT jumps.
							player.y = ground[i].y;
							player.yspeed = 0;
							player.jump_count = Player.JUMP_COUNT;
						}
					}
					
					// The needle block is tested only for tiles that passed the check above, and
					// it uses the same landing rule, so its top acts as a platform.
					if(needle[i] != null){
						gtop = needle[i].y;
						gbottom = gtop + needle[i].h;
						gleft = needle[i].x;
						gright = gleft + needle[i].w;

						if(pleft <= gright && pright >= gleft && pbottom >= gtop && ptop <= gbottom){
							if(player.y - player.yspeed > needle[i].y) player.image_id = g.PLAYER_JUMP_D;
							if(player.y + player.yspeed >= needle[i].y && player.y - player.yspeed <= needle[i].y){
								player.y = needle[i].y;
								player.yspeed = 0;
								player.jump_count = Player.JUMP_COUNT;
							}
						}
					}
					
				}
			}
		}
		return player;
	}
	
	/**
	 * Overload that tests two rectangles for overlap with inclusive edges, so rectangles that only
	 * touch still count, e.g. x1=0, w1=10 against x2=10.
	 */
	public boolean hitGround(
			int x1,int y1,int w1,int h1,
			int x2,int y2,int w2,int h2){
		boolean result = false;
		int ptop,pbottom,pleft,pright,gtop,gbottom,gleft,gright;
		ptop = y1;
		pbottom = ptop + h1;
		pleft = x1;
		pright = pleft + w1;
		gtop = y2;
		gbottom = gtop + h2;
		gleft = x2;
		gright = gleft + w2;

		if(pleft <= gright && pright >= gleft && pbottom >= gtop && ptop <= gbottom){
			result = true;
		}
		
		return result;
	}
	
}
