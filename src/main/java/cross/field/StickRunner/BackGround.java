/*
 * A Ground whose per-frame action step is empty, so only its inherited draw does anything.
 */
package cross.field.StickRunner;

/**
 * The background image behind the game, drawn first each frame.
 */
public class BackGround extends Ground {

	public BackGround(Graphics g, int id, int x, int y, int w, int h) {
		super(g, id, x, y, w, h);
	}

	public void action() {

	}
}
