/*
 * Keeps an image id and a rectangle and hands them to g.drawImage on each draw. Its public fields
 * let callers move or resize it between draws.
 */
package cross.field.StickRunner;

/**
 * One image drawn at its own place. GroundManager reads and moves x, y, w and h.
 */
public class Ground {
	private Graphics g;
	private int id;
	public int x;
	public int y;
	public int w;
	public int h;

	public Ground(Graphics g, int id, int x, int y, int w, int h) {
		this.g = g;
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void draw() {
		g.drawImage(id, x, y, w, h);
	}
}
