package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

/**
 * class for holding drawer view
 */
public final class DrawerViewHolder {

	// drawer view object
	final DrawerView drawerView;

	/**
	 * @param drawerView
	 *            drawer view object
	 */
	DrawerViewHolder(DrawerView drawerView) {
		// The holder keeps one drawer view, fixed at construction.
		this.drawerView = drawerView;
	}
}
