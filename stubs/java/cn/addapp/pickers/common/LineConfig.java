// Stand-in for AndroidPicker's (cn.addapp.pickers) LineConfig: the look of the divider lines
// between a wheel's items (the list dialog of the SinglePicker stand-in draws none of its own).
package cn.addapp.pickers.common;

/**
 * Keeps nothing, unlike the library's, which stores these for drawing the divider.
 */
public class LineConfig {
    public void setColor(int color) {
    }

    public void setAlpha(int alpha) {
    }

    public void setRatio(float ratio) {
    }
}
