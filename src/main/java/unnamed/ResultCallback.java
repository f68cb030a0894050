/*
 * Callback that receives the Form2 that produced a result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Form2 source);
}
