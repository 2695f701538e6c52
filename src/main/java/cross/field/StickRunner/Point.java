package cross.field.StickRunner;

public class Point {
	private Graphics g;
	private int x;
	private int y;
	private int w;
	private int h;

	public Point(Graphics gra, int x, int y, int w, int h) {
		this.g = gra;
		this.x = (int) (x * g.ratio_width);
		this.y = (int) (y * g.ratio_height);
		this.w = (int) (w * g.ratio_width);
		this.h = (int) (h * g.ratio_height);

	}

	public void action() {

	}

	public void draw() {

	}

	/**
	 * Draws digits from high to low as image LOGO_0 plus the digit, leaving out the ones digit, so
	 * 1230 shows 123. Values below 10 show a single 0.
	 */
	public void drawPoint(long point) {
		int ten = 1;
		int disit = String.valueOf(point).length();
		if (point < 10) {
			g.drawImage(g.LOGO_0, x, y, w, h);
		} else {
			for (int i = 1; i < disit; i++) {
				ten = 1;
				for (int j = i; j < disit; j++) {
					ten *= 10;
				}
				g.drawImage(g.LOGO_0 + (int) ((point / ten) % 10), x + w * (i - 1), y, w, h);
			}
		}

	}

}
