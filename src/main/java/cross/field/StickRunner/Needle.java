/*
 * A Ground under another name that adds no behaviour of its own, so it is drawn through
 * Ground.draw.
 */
package cross.field.StickRunner;

/**
 * The piece that GroundManager sets on top of a tile.
 */
public class Needle extends Ground {

	public Needle(Graphics g, int id, int x, int y, int w, int h) {
		super(g, id, x, y, w, h);
	}
}
