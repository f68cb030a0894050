package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Область с плавным переходом цвета.
 *
 * Рисует область горизонтальными линиями, цвет которых
 * переходит от startColor к endColor.
 */
public class GradientBar extends Widget {
    private int startColor;
    private int endColor;
    private int strokeStyle;
    private RelativeValue startCurve;
    private RelativeValue endCurve;
    private int[] gradientColors;
    private int lastSize;
    private int fromIndex;
    private int toIndex;

    /**
     * @param color1 Стартовый цвет
     * @param color2 Конечный цвет
     * @param stroke Стиль линии
     * @param startPercent Начало перехода
     * @param endPercent Конец перехода
     * @param enableSmooth Флаг, передаваемый в обе границы
     */
    public GradientBar(int color1, int color2, int stroke, int startPercent, int endPercent, boolean enableSmooth) {
        // Both bounds receive the same enableSmooth flag.
        this(color1, color2, stroke, new RelativeValue(startPercent, enableSmooth),
             new RelativeValue(endPercent, enableSmooth));
    }

    /**
     * @param color1 Стартовый цвет
     * @param color2 Конечный цвет
     * @param stroke Стиль линии
     * @param startPoint Начальная точка
     * @param endPoint Конечная точка
     */
    public GradientBar(int color1, int color2, int stroke, RelativeValue startPoint, RelativeValue endPoint) {
        startColor = color1;
        endColor = color2;
        strokeStyle = stroke;

        // Bounds are kept only when both are non-null and resolve to different values at 100.
        // Otherwise the whole height is one gradient. An end below the start is replaced by 100.
        if (startPoint != null && endPoint != null && startPoint.resolve(100) != endPoint.resolve(100)) {
            startCurve = startPoint;

            if (endPoint.resolve(100) < startPoint.resolve(100)) {
                endPoint = new RelativeValue(100, true);
            }
            endCurve = endPoint;
        }
    }

    /**
     * @param x X координата
     * @param y Y координата
     * @param width Ширина
     * @param height Высота
     * @param g Графический контекст
     */
    public void paint(int x, int y, int width, int height, Graphics g) {
        if (height <= 0) {
            return;
        }
        g.setStrokeStyle(strokeStyle);

        int fCuIndex = fromIndex;
        int tCuIndex = toIndex;

        // Colours are recomputed only when the height changes. fromIndex and toIndex are cached
        // with them for later paints.
        if (gradientColors == null || lastSize != height) {
            int effectiveHeight = height;
            if (startCurve != null) {
                fromIndex = startCurve.resolve(height);
                toIndex = endCurve.resolve(height);
                fCuIndex = fromIndex;
                tCuIndex = toIndex;

                // The gradient covers only the resolved rows, e.g. from 10 to 30 gives 20 colours
                // indexed by i - 10.
                effectiveHeight = tCuIndex - fCuIndex;
            } else {
                tCuIndex = height;
                toIndex = tCuIndex;
            }
            gradientColors = ColorUtil.gradient(startColor, endColor, effectiveHeight);
            lastSize = height;
        }
        // drawLine includes both end points, so x to x + width - 1 fills exactly width pixels.
        width--;
        int currentY = y;
        // Rows before the range use startColor. Rows after it keep the last gradient colour,
        // because the colour is not reset.
        g.setColor(startColor);
        for (int i = 0; i < height; i++) {
            if (i >= fCuIndex && i < tCuIndex) {
                g.setColor(gradientColors[i - fCuIndex]);
            }
            g.drawLine(x, currentY, x + width, currentY);
            currentY++;
        }
        // Restores the solid stroke so later drawing on this Graphics is not affected.
        g.setStrokeStyle(0);
    }

    public GradientBar() {
    }
}
