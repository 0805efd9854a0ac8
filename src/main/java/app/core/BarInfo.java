/*
 * A plain mutable record of orientation flags, notch and navigation-bar presence, and bar sizes:
 * each value is written through its setter and read back unchanged, with no checks or derived
 * values, so any field never set reads as false or 0.
 */
package app.core;

/**
 * What ImmersionHelper measures about the bars after a configuration change: orientation, bar
 * sizes and the notch. It is handed to the bar change listener.
 */
public class BarInfo {
    private boolean portrait;
    /**
     * The three orientation flags are separate fields that nothing here keeps mutually exclusive,
     * so whoever fills the object decides which combinations occur.
     */
    private boolean landscapeLeft;
    private boolean landscapeRight;
    private boolean notchScreen;
    /**
     * Read back through hasNavigationBar rather than an is-prefixed getter.
     */
    private boolean navigationBar;
    private int statusBarHeight;
    private int navigationBarHeight;
    /**
     * Stored separately from the height, and neither is computed from the other.
     */
    private int navigationBarWidth;
    /**
     * Set independently of notchScreen, so the two are not checked against each other.
     */
    private int notchHeight;
    private int actionBarHeight;

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isLandscapeLeft() {
        return landscapeLeft;
    }

    public void setLandscapeLeft(boolean landscapeLeft) {
        this.landscapeLeft = landscapeLeft;
    }

    public boolean isLandscapeRight() {
        return landscapeRight;
    }

    public void setLandscapeRight(boolean landscapeRight) {
        this.landscapeRight = landscapeRight;
    }

    public boolean isNotchScreen() {
        return notchScreen;
    }

    public void setNotchScreen(boolean notchScreen) {
        this.notchScreen = notchScreen;
    }

    public boolean hasNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(boolean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public void setNavigationBarWidth(int navigationBarWidth) {
        this.navigationBarWidth = navigationBarWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }
}
