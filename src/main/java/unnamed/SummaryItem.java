/*
 * Draws a two-line summary header, with a title and the total count on the first line and the
 * average and peak on the second, over a background that depends on selection. Traversal into the
 * item sets selected and resetState clears it, and both invalidate so that the colors repaint. The
 * height comes from the bold small font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
     * Custom item that shows a summary header.
     */
    class SummaryItem extends BaseCustomItem {

        private final TransactionForm owner;

        private final int total;

        private final double average;

        private final double peak;

        private boolean selected;

        private Font font;

        SummaryItem(TransactionForm formReference, String label, int totalCount, double averageValue, double peakValue) {
            super(label);
            this.owner = formReference;
            this.total = totalCount;
            this.average = averageValue;
            this.peak = peakValue;
            selected = false;

            font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }

        protected int getTextHeight() {
            // Two font lines plus 6 px: a 2 px top margin, 2 px between the lines and 2 px left
            // below the second line.
            return font.getHeight() * 2 + 6;
        }

        protected int getContentHeight(int contentWidth) {
            return getTextHeight();
        }

        protected int getContentWidth(int contentHeight) {
            // Always takes the full screen width reported by a new BaseScreen, whatever height is
            // offered.
            return new BaseScreen(null).getScreenWidth();
        }

        protected void paintContent(Graphics g, int w, int h) {
            g.setColor(selected ? 0x319AFF : 0xE6E6E6);
            g.fillRect(0, 0, w, h);

            g.setFont(font);

            int left = 2;
            int le = 2;
            // Selected text is white (0xFFFFFF) on the blue background; only the first line
            // changes color.
            g.setColor(selected ? 16777215 : 0x639AD6);
            g.drawString(Strings.get(113), left, le, Graphics.TOP | Graphics.LEFT);
            g.drawString(Strings.get(116) + total, w - left, le, Graphics.TOP | Graphics.RIGHT);

            // Second line.
            le += font.getHeight() + 2;
            // The second line keeps fixed green and red colors, whether selected or not.
            g.setColor(0x339900);
            g.drawString(Strings.get(109) + " " + average,
                    left, le,
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(0x990033);
            g.drawString(Strings.get(106) + " " + peak,
                    w - left, le,
                    Graphics.TOP | Graphics.RIGHT);
        }

        protected boolean handleTraversal(int action, int viewportWidth, int viewportHeight, int[] visibleBounds) {
            // Marks the item selected and repaints it before the superclass decides the traversal
            // result.
            this.notifyStateChanged();
            selected = true;
            invalidate();
            return super.handleTraversal(action, viewportWidth, viewportHeight, visibleBounds);
        }

        protected void resetState() {
            this.notifyStateChanged();
            selected = false;
            invalidate();

            super.resetState();
        }

    }
