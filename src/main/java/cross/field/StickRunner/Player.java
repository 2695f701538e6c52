/*
 * Holds one runner's position, size, speeds and animation frame. MainView drives it by calling
 * fall, jump and orientation and by reading and writing its fields. The scene value sent through
 * sceneChange decides whether the frame advances and when the falling image is forced.
 */
package cross.field.StickRunner;

public class Player {
	public int xoff = 0;
	public int yoff = 0;
	public int xhit;
	public int yhit;
	public int x;
	public int y;
	public int w;
	public int h;
	public float xspeed = 0;
	public float yspeed = 0;
	public int gx = 0;
	public int image_id;
	private Graphics g;
	private int scene;
	public int jump_count = 0;
	public static final int JUMP_COUNT = 2;//２段ジャンプ
	public static final float JUMP_SPEED = -50;
	public static final float GRAVITY = 13;
	public static final int ANM_SPEED = 1;
	public int anm_cnt = 0;

	public Player(Graphics g, int id, int x, int y, int w, int h) {
		this.g = g;
		scene = 0;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		// For w = 60, xoff is -30 - 12 = -42 and yoff is -60, so (x, y) is the sprite's bottom
		// edge, 0.7 of the width from its left.
		xoff = -w / 2 + (int) (w * (-0.2));
		yoff = h * (-1);
		xhit = (int) (w * 1.0 / 2);
		yhit = h * 1;
		xspeed = 0;
		yspeed = 0;
		image_id = g.PLAYER_RIGHT_0;
	}

	public void action() {
		switch (scene) {
			default:
				break;
		}
	}

	public void draw() {
		animation();
		g.drawImage(image_id, x + xoff, y + yoff, w, h);
	}

	public void animation() {
		// The frame advances only in PLAY. With ANM_SPEED 1 the image alternates between
		// PLAYER_RIGHT_0 and PLAYER_RIGHT_1 every second frame.
		if (scene == MainView.PLAY) {
			anm_cnt++;
		}
		if (anm_cnt > ANM_SPEED) {
			if (image_id < g.PLAYER_RIGHT_0) {
				image_id = g.PLAYER_RIGHT_0;
			}
			anm_cnt = 0;
			// The frame steps one id at a time and wraps after PLAYER_RIGHT_1.
			image_id++;
			if (image_id > g.PLAYER_RIGHT_1) {
				image_id = g.PLAYER_RIGHT_0;
			}
		}
		if (MainView.RECORD == scene) {
			// RECORD overrides the cycle every frame, so the falling image stays.
			image_id = g.PLAYER_JUMP_D;
		}
	}

	public void sceneChange(int s) {
		this.scene = s;
	}

	public void move() {
		x += xspeed;
	}

	public void fall() {
		// With GRAVITY 13 after a jump, the rise steps are 50, 37, 24 and 11 pixels, 122 in all,
		// before yspeed turns to +2.
		yspeed += GRAVITY;
		y += yspeed;
	}

	public void jump() {
		yspeed = JUMP_SPEED;
		y += yspeed;
	}

	public void orientation(float dx, float dy) {
		xspeed = (int) (dy * 3);
	}

	public void warp() {
		if (x < xoff) {
			x = g.disp_width - 1;
		} else if (g.disp_width < x + xoff) {
			x = xoff + 1;
		}
	}

}
