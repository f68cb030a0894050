/*
 * Tracks the smallest rectangle that encloses every rectangle passed to extend since creation or
 * the last reset. The four bounds start at opposite integer extremes, so the first extend sets all
 * of them, and the getters report zeros while nothing has been added.
 */
package unnamed;

/**
 * Utility class that can track the clip region
 * of a widget considering also its contents.
 */
public class ClipRegion {
    
    /**
     * MAX_VALUE for the minimums and MIN_VALUE for the maximums act as empty markers; any real
     * coordinate replaces them on the first extend.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;
    private boolean containsRegion;
    
    /**
     * Resets this clip region.
     */
    public void reset() {
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        containsRegion = false;
    }

    /**
     * Adjusts the clip region after adding a 
     * rectangle at the specified location.
     */
    public void extend(int x, int y, int width, int height) {
        // Example: extend(10, 5, 20, 8) then extend(2, 7, 4, 4) gives minX 2, minY 5, maxX 30,
        // maxY 15, so the width is 28 and the height is 10.
        if (x < minX)
            minX = x;
        if (y < minY)
            minY = y;
        if (x + width > maxX)
            maxX = x + width;
        if (y + height > maxY)
            maxY = y + height;
        containsRegion = true;
    }
    
    public boolean isContainsRegion() {
        return containsRegion;
    }

    public int getMinX() {
        return (minX == Integer.MAX_VALUE) ? 0 : minX;
    }

    public int getMinY() {
        return (minY == Integer.MAX_VALUE) ? 0 : minY;
    }

    public int getWidth() {
        // Only maxX is checked, because extend always sets minX and maxX together and reset clears
        // both.
        return maxX == Integer.MIN_VALUE ? 0 : maxX - minX;
    }

    public int getHeight() {
        return maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
    }
    
    public String toString() {
    	// The raw fields are printed, so an empty region shows the extreme integer markers rather
    	// than zeros.
    	StringBuffer res = new StringBuffer();
    	res.append("ClipReg.( ");
    	res.append(minX).append( ", " );
    	res.append(minY).append( ", " );
    	res.append(maxX).append( ", " );
    	res.append(maxY).append( " ); containsRegion=" );
    	res.append(containsRegion).append( "] " );
    	res.append(super.toString());    	
    	return res.toString();
    }

}
