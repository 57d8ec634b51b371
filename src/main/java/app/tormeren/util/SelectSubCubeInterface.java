/*
 * A callback through which a chooser passes back the selected item as an untyped Object.
 */
package app.tormeren.util;

public interface SelectSubCubeInterface {
	
	void selectCubeList(Object item);
}
