/*
 * Callbacks reporting pointer, palette, desktop-size and rectangle changes to a listener.
 */
package tools.appshare.viewer;

public interface IAppShareListener {
	void pointerPositionChanged();
	void pointerShapeChanged(int id);
	void paletteChanged();
	void desktopSizeChanged();
	void rectanglesChanged(final int[] dataX,final int[] dataY,final int[] dataW,final int[] dataH);
}
