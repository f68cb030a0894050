/*
 * Declares one callback that receives a new width and height.
 */
package unnamed;

public interface SizeListener {
    public void sizeChanged(int w, int h);
}
