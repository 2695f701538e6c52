/*
 * Runs the game's surface loop: once the surface exists, a background thread calls update, draw
 * and sceneChange about every 50 ms until the surface is destroyed. The scene moves from START to
 * PLAY after one frame. PLAY then moves to RECORD when the player leaves the screen or the ground
 * check marks a fall. RECORD merges the run into a 100-slot ranking saved in SharedPreferences,
 * and END closes the activity. Layout sizes come from a 480x854 design scaled by the ratios in
 * Graphics, and touchEvent turns presses on the jump button into Player jumps.
 */
package cross.field.StickRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private Context context;
	private SurfaceHolder holder;
	private Thread thread;
	private int scene;
	private Graphics g;
	public final static int START = 0;
	public final static int PLAY = 1;
	public final static int RECORD = 3;
	public final static int END = 4;
	private PlayerManager player;
	private GroundManager ground;
	public static final float SCROLL_SPEED = 15;
	public static final int INIT_X = 144;
	public static final int INIT_Y = 384;
	/**
	 * dx and dy are passed to Player.orientation on every PLAY frame, which sets xspeed to dy
	 * times 3, truncated.
	 */
	private float dx = 0;
	private float dy = 0;
	private MainActivity activity;
	/**
	 * Holds the ranking, highest first, with -1 marking an empty slot; setScore and getScore
	 * accept only indexes 0 to 99.
	 */
	private float[] score;

	public void setScene(int s) {
		this.scene = s;
	}

	public int getScene() {
		return scene;
	}

	public void setScore(float s, int i) {
		score[i] = s;
	}

	public float getScore(int i) {
		return score[i];
	}

	public MainView(Context context, SurfaceView view) {
		super(context);
		// The holder, callback and Graphics all belong to the view passed in, so the loop starts
		// when that view's surface is created.
		this.holder = view.getHolder();
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());
		this.setFocusable(true);
		this.context = context;
		this.setClickable(true);
		g = new Graphics(holder, context);
		activity = (MainActivity) context;
		score = new float[100];
		for(int i = 0; i < 100; i++) {
			score[i] = -1;
		}
		this.setClickable(true);
		init();

	}

	private BackGround bg;

	private Button button_jump;
	private Button button_menu;
	private Button button_start;
	private Button button_ranking;

	private Point point;
	private long point_score = 0;
	private int button_jump_x = 0;
	private int button_jump_y = (int)(854*0.8);
	private int button_jump_w = 480;
	private int button_jump_h = 85;
	private int button_menu_x = 0;
	private int button_menu_y = (int)(854*1.0);
	private int button_menu_w = 160;
	private int button_menu_h = 85;
	private int button_start_x = 160;
	private int button_start_y = (int)(854*1.0);
	private int button_start_w = 160;
	private int button_start_h = 85;
	private int button_ranking_x = 320;
	private int button_ranking_y = (int)(854*1.0);
	private int button_ranking_w = 160;
	private int button_ranking_h = 85;
	private int bg_x = 0;
	private int bg_y = 0;
	private int bg_w = 480;
	private int bg_h = 854;

	/**
	 * Rebuilds every game object and puts the scene back to START, so it also serves as a full
	 * reset.
	 */
	public void init() {
		this.scene = START;
		float ratio_width = g.ratio_width;
		float ratio_height = g.ratio_height;
		bg_x = 0;
		bg_y = 0;
		bg_w = (int)(480*ratio_width);
		bg_h = (int)(854*ratio_height);
		bg = new BackGround(g, g.BG, bg_x, bg_y, bg_w, bg_h);
		ground = new GroundManager(g, 0);
		point = new Point(g, 0, (int) (20*ratio_height), 30, 30);
		point_score = 0;
		player = new PlayerManager(g, 0);
		// The player starts over ground segment 1 rather than at the scaled INIT_X that
		// PlayerManager set.
		player.player.x = ground.ground[1].x;
		player.player.gx = 1;
		button_jump_x = 0;
		// 683.2 is 854 times 0.8, so the jump button's top edge sits at 80% of the scaled height
		// and its height (85.4) is 10% of it.
		button_jump_y = (int)(ratio_height*683.2);
		button_jump_w = (int)(480*ratio_width);
		button_jump_h = (int)(ratio_height*85.4);
		button_jump = new Button(context, g, g.LOGO_JUMP, button_jump_x  , button_jump_y  , button_jump_w  , button_jump_h, 100, 20);
		button_menu_x = (int)(0*ratio_width);
		button_menu_y = (int)(ratio_height*854.0);
		button_menu_w = (int)(160*ratio_width);
		button_menu_h = (int)(ratio_height*85.4);
		button_menu = new Button(context, g, g.LOGO_MENU, button_menu_x  , button_menu_y , button_menu_w  , button_menu_h, 1, 20);
		button_start_x = (int)(160*ratio_width);
		button_start_y = (int)(ratio_height*854.0);
		button_start_w = (int)(160*ratio_width);
		button_start_h = (int)(ratio_height*85.4);
		button_start = new Button(context, g, g.LOGO_START, button_start_x, button_start_y, button_start_w, button_start_h, 1, 20);
		button_ranking_x = (int)(320*ratio_width);
		button_ranking_y = (int)(ratio_height*854.0);
		button_ranking_w = (int)(160*ratio_width);
		button_ranking_h = (int)(ratio_height*85.4);
		button_ranking = new Button(context, g, g.LOGO_RANKING, button_ranking_x, button_ranking_y, button_ranking_w, button_ranking_h, 1, 20);
	
	}

	public void run() {

		// Each pass runs logic, then rendering, then transitions; clearing thread in
		// surfaceDestroyed lets the current pass finish before the loop exits.
		while (thread != null) {
			update();
			draw();
			sceneChange();
			try {
				Thread.sleep(50);
			} catch (Exception e) {};
		}

	}

	public void update() {
		switch (scene) {
			case START:
				bg.action();
				ground.action();
				player.action();
				// START lasts exactly one update, so sceneChange sees PLAY from the first frame
				// on.
				scene = PLAY;
				break;
			case PLAY:
				bg.action();
				ground.action();
				player.player.orientation(dx, dy);
				player.action();
				// Adds 10 per PLAY frame; the saved score is point_score / 10, so 300 frames give
				// 3000 here and 300 in the ranking.
				point_score+=10;
				break;
			default:
				break;
		}

	}

	public void draw() {
		g.lock();

		// Clears the whole display first because each scene draws over the previous frame.
		g.drawSquare(0, 0, g.disp_width, g.disp_height, Color.BLACK, true);

		switch (scene) {
			case START:
				bg.draw();
				ground.draw();
				player.draw();
				break;
			case PLAY:
				bg.draw();
				ground.draw();
				player.draw();
				point.drawPoint(point_score);
				button_jump.draw();
				break;
			case RECORD:
				bg.draw();
				ground.draw();
				player.draw();
				point.drawPoint(point_score);
				button_jump.draw();
				break;
			case END:
				bg.draw();
				ground.draw();
				player.draw();
				point.drawPoint(point_score);
				button_jump.draw();
				break;
			default:
				break;
		}

		g.unlock();

	}

	public synchronized void sceneChange() {
		switch (scene) {
			case START:
				player.sceneChange(scene);
				break;
			case PLAY:
				player.sceneChange(scene);
				// y is the sprite's bottom edge, so y - h past the height means the whole sprite
				// is below the screen.
				if (player.player.y - player.player.h > g.disp_height) {//下に落ちる
					scene = RECORD;
					player.player.image_id = g.PLAYER_JUMP_D;
				}
				if (player.player.x + player.player.w < 0) {// 左へ行ってしまう
					scene = RECORD;
					player.player.image_id = g.PLAYER_JUMP_D;
				}
				if (player.player.x - player.player.w > g.disp_width) {// 右行ってしまう
					scene = RECORD;
					player.player.image_id = g.PLAYER_JUMP_D;
				}
				// Gravity and the ground check run even when a bounds check above has already
				// chosen RECORD.
				hitPB();
				break;
			case RECORD:
				player.sceneChange(scene);
				// st[0] takes this run and st[1..100] the stored ranking, so one slot spills over
				// after sorting.
				float st[] = new float[101];
				for (int i = 0; i < 100; i++) {
					st[i + 1] = score[i];
				}
				// The division is done on the long before storing as float, so 1234 becomes 123.0.
				st[0] = point_score / 10;

				for (int i = 1; i < 101; i++) {
					for (int j = 1; j < 101; j++) {
						// Bubble sort into descending order. No value moves past a -1 slot, so
						// empty slots stay at the tail. Example: stored 50, 30, -1 with this run
						// at 40 gives 50, 40, 30, -1.
						if (st[j] > st[j - 1] && st[j - 1] != -1) {
							float t = st[j];
							st[j] = st[j - 1];
							st[j - 1] = t;
						}
					}
				}
				// Copies the top 100 back, dropping st[100], which holds the lowest entry or an
				// empty slot.
				for (int i = 0; i < 100; i++) {
					score[i] = st[i];
				}

				SharedPreferences pref = activity.getSharedPreferences("TitlePreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// Reads the best score from the last commit, before this run's ranking is written.
				int high_score = (int) pref.getFloat("Score0", -1);
				editor.putBoolean("Best.Flag", false);
				if (high_score < (int) (point_score / 10)) {
					editor.putInt("Daily.Record", (int) (point_score / 10));
					editor.putBoolean("Best.Flag", true);
					Date date = new Date();
					long daily_time = pref.getLong("Daily.Time", -1);
					editor.putBoolean("Daily.Flag", false);
					// Dividing epoch milliseconds by 86400000 gives a whole UTC day number, so a
					// record is tied to the day it was set.
					if (daily_time < (long) Math.floor(date.getTime() / 86400000)) {
						editor.putInt("Daily.Record", (int) (point_score / 10));
						daily_time = (long) Math.floor(date.getTime() / 86400000);
						editor.putLong("Daily.Time", daily_time);
					}
				} else {
					Date date = new Date();
					long daily_time = pref.getLong("Daily.Time", -1);
					editor.putBoolean("Daily.Flag", false);
					if (daily_time == -1) {
						editor.putInt("Daily.Record", (int) (point_score / 10));
						daily_time = (long) Math.floor(date.getTime() / 86400000);
						editor.putLong("Daily.Time", daily_time);
					} else {
						daily_time = pref.getLong("Daily.Time", -1);
						long time = (long) Math.floor(date.getTime() / 86400000);
						// A later day starts the daily record at this run and raises Daily.Flag.
						if (daily_time < time) { //デイリーが更新される場合
							editor.putLong("Daily.Time", time);
							editor.putInt("Daily.Record", (int) (point_score / 10));
							editor.putBoolean("Daily.Flag", true);
						}
						if (daily_time == time) {
							int daily_high_score = pref.getInt("Daily.Record", (int) (point_score / 10));
							if (daily_high_score < (int) (point_score / 10)) {
								editor.putInt("Daily.Record", (int) (point_score / 10));
								editor.putBoolean("Daily.Flag", true);
							}
						}
					}
				}
				for (int i = 0; i < 100; i++) {
					editor.putFloat("Score" + i, score[i]);
				}
				// commit writes synchronously on the game thread before the scene turns to END.
				editor.commit();
				scene = END;
				break;
			case END:
				// END is never left, so finish is called on every pass until the surface is
				// destroyed.
				activity.finish();
				break;
		}

	}

	/**
	 * Always returns false. The run ends when the ground check leaves image_id at PLAYER_JUMP_D.
	 */
	public boolean hitPB() {
		// Falls by one gravity step, then lets GroundManager return the possibly adjusted player.
		boolean hit = false;
		player.player.fall();
		player.player = ground.hitGround(player.player);
		if (player.player.image_id == g.PLAYER_JUMP_D) {
			scene = RECORD;
		}
		return hit;
	}

	/**
	 * Locks the view like sceneChange, so a jump press cannot run in the middle of a scene
	 * transition; update and draw take no lock.
	 */
	public synchronized boolean touchEvent(MotionEvent event) {
		boolean touch = false;

		if (button_jump.buttonEvent(event) != null) {
			// buttonEvent is evaluated a second time here; only ACTION_DOWN starts a jump.
			if (button_jump.buttonEvent(event).getAction() == MotionEvent.ACTION_DOWN) {
				if (player.player != null && scene == PLAY) {
					// Each press spends one jump_count; nothing here refills it.
					if (player.player.jump_count > 0) {
						player.player.jump_count--;
						player.player.jump();
					}
				}
			}
		}

		switch (event.getAction()) {
			default:
				break;
		}
		return touch;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread starts each time a surface is created, and run keeps going while this field
		// refers to a thread.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread = null;
	}

	public void yesnodialog() {

	}
}
