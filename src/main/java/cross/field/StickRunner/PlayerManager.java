/*
 * Builds and owns the single Player, scaling its 60x60 size and start point (INIT_X, INIT_Y) from
 * the 480x854 design by the Graphics ratios. Its action, draw, sceneChange and orientation calls
 * are passed straight to that player.
 */
package cross.field.StickRunner;

public class PlayerManager {
	private Graphics g;
	private int scene;
	public Player player;
	private int player_x = 0;
	private int player_y = 0;
	private int player_w = 60;
	private int player_h = 60;

	public PlayerManager(Graphics g, int scene) {
		this.g = g;
		this.scene = scene;
		init();
	}

	public void init() {
		float ratio_width = g.ratio_width;
		float ratio_height = g.ratio_height;
		// The size is scaled from the current field values, so calling init a second time would
		// scale it twice (60, then 60r, then 60r²).
		player_w = (int) (player_w * ratio_width);
		player_h = (int) (player_h * ratio_height);
		player_x = (int) (MainView.INIT_X * g.ratio_width);
		player_y = (int) (MainView.INIT_Y * g.ratio_height);
		// Player's constructor starts image_id at PLAYER_RIGHT_0, whatever id is passed.
		player = new Player(g, g.PLAYER_FRONT_0, player_x, player_y, player_w, player_h);

	}

	public void action() {
		player.action();
	}

	public void draw() {
		player.draw();

	}

	public void sceneChange(int s) {
		this.scene = s;
		player.sceneChange(s);
	}
	
	public void orientation(float dx, float dy) {
		player.orientation(dx, dy);
	}
}
