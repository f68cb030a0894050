/*
 * Draws a GaugeItem as a ring of segmentCount dots. A run of arcLength dots is drawn in
 * inactiveColor and the rest in activeColor. In continuous mode, each tick after frameDelay marks
 * a repaint, and the next paint moves the run forward by one. Otherwise paint places the run in
 * proportion to value over max. paintSegment picks each dot's colour, and paintArc can recolour
 * part of the run only when startOffset is not -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A spinner
 */
public class SpinnerWidget extends BaseWidget {
	private int segmentCount = 8;
	private int activeColor = 0xffffff; 
	private int arcLength = 3;
	private int inactiveColor = 0xaaaaaa;
	private int arcColor = 0;
	private int position = 0;
	private int startOffset = -1;
	private int arcSpan = -1;
	private int dotSize = 10;

	private long frameDelay = 0;
	private boolean running;
	private int stepCount;
	private transient GaugeItem gauge;
	private long lastTick;
	private boolean tickPending = false;

	protected void layout(ActionItem item, int l2, int availableWidth, int availableHeight) {
		gauge = (GaugeItem) item;
		// Continuous mode needs max -1 and value 2. Any other gauge is drawn as progress over
		// stepCount positions, for example 8 - 3 = 5.
		running = gauge.getMaxValue() == -1 && gauge.getValue() == 2;
		
		if (!running) {
			stepCount = segmentCount - arcLength;
		}
		
		// The ring is a quarter of the available width but at least 24 pixels. For example, a
		// width of 200 gives 50 and a width of 80 gives 24.
		this.x = Math.max(availableWidth / 4, 24);
		this.y = this.x;
	}

	protected void applyStyle(Style style) {
		super.applyStyle(style);
	}

	public void tick(long time, ClipRegion clipRegion) {
		if (running && time - lastTick > frameDelay) {
			tickPending = true;
			// Wrapping here stops position growing without bound. After paint increments it, a
			// value equal to segmentCount draws the same as 0.
			position %= segmentCount;
			lastTick = time;

			drawBounds(owner, clipRegion);
		}
	}

	protected void paint(ActionItem item, int x, int y, int availableWidth, int h2, Graphics g) {
		if (tickPending) {
			position++;
			tickPending = false;
		}
		
		if (!running) {
			// The percentage is computed first in integers. For example, value 30 of max 60 gives
			// 50, times 5 steps is 250, and divided by 100 gives position 2.
			position = ((100 * gauge.getValue()) / gauge.getMaxValue() * stepCount) / 100;
		}

		// cx and cy sit half a dot inside the ring's centre, because fillArc takes a top-left
		// corner; the radius leaves room for one dot, so every dot stays inside the this.x square.
		int cx = (this.x - dotSize) / 2 + x;
		int cy = (this.x - dotSize) / 2 + y;
		double r = (this.x - dotSize) / 2.0;

		for (int n = 0; n < segmentCount; n++) {

			paintSegment(g, n);

			// Each dot is 360/segmentCount degrees further clockwise on screen than the one
			// before, starting at the right. With 8 dots that is 45 degrees apart.
			double angle = 360 - 360.0 / segmentCount * n;
			angle = (angle / 180) * (Math.PI);
			int px = (int) (cx + r * Math.cos(angle));
			int py = (int) (cy - r * Math.sin(angle));

			g.fillArc(px, py, dotSize, dotSize, 0, 360);
		}
	}

	private void paintSegment(Graphics g, int n) {
		int s = this.position;
		// The run can wrap around the ring. Position 6 with arcLength 3 covers dots 6, 7 and 0,
		// and the s > e branch handles that case.
		int e = (this.position + arcLength - 1) % segmentCount;

		if (s <= e) {
			if (n >= s && n <= e) {
				if (startOffset != -1 && paintArc(s, g, n)) {
					return;
				}
				g.setColor(inactiveColor);
				return;
			}

		} else if (n >= s || n <= e) {
			if (startOffset != -1 && paintArc(s, g, n)) {
				return;
			}
			g.setColor(inactiveColor);
			return;
		}

		g.setColor(activeColor);
	}

	public boolean paintArc(int p, Graphics g, int n) {
		int s = (p + startOffset) % segmentCount;
		int e = (p + startOffset + arcSpan - 1) % segmentCount;

		if (s <= e) {
			if (n < s || n > e) {
				return false;
			}

		} else if (n < s && n > e) {
			return false;
		}

		g.setColor(arcColor);
		return true;
	}

	protected boolean accepts(ActionItem item, Style style) {
		return item instanceof GaugeItem;
	}

}
