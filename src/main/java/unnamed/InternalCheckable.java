/*
 * Defines a Checkable type that exposes an id and takes an internal listener typed to itself.
 */
package unnamed;

import android.widget.Checkable;

public interface InternalCheckable<T extends InternalCheckable<T>> extends Checkable {
	void setInternalOnCheckedChangeListener(final OnCheckedChangeListener<T> listener);
	int getId();
	
	public interface OnCheckedChangeListener<C> {
	}
}
