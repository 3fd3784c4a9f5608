package unnamed;

import java.util.ArrayList;

/**
 * Plain mutable holder. head and tail start at zero and values starts null.
 */
public final class MeasureState {
	public int count;
	public int head = 0;
	public int tail = 0;
	public int values[] = null;
	public int maximum;
	public int minimum;
	public final ArrayList items = new ArrayList<>();
	public MeasureOwner owner;
	public int width;
	public int height;
	public boolean wrapped;
}
