package unnamed;

public final class ScrollState
{
    /**
     * Values resolved by {@link #setRelative}.
     */
    public int left = 0, top = 0;
    /**
     * Last values passed to {@link #setRelative}; {@link Integer#MIN_VALUE} means unset.
     */
    public int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
    public int startMargin = 0, endMargin = 0;
    /**
     * When true, {@link #setRelative} resolves its values in swapped order.
     */
    public boolean rtl = false;
    /**
     * Set once {@link #setRelative} has been called.
     */
    public boolean hasRelative = false;

    /**
     * Stores the raw values, then sets left and top from them, swapped when rtl. Integer.MIN_VALUE
     * leaves the matching field unchanged. For example, rtl with (5, 9) gives left 9 and top 5.
     */
    public void setRelative(int right, int bottom)
    {
        this.right = right;
        this.bottom = bottom;
        this.hasRelative = true;

        if (rtl) {
            if (bottom != Integer.MIN_VALUE)
                this.left = bottom;

            if (right != Integer.MIN_VALUE)
                this.top = right;
        }
        else {
            if (right != Integer.MIN_VALUE)
                this.left = right;

            if (bottom != Integer.MIN_VALUE)
                this.top = bottom;
        }
    }
}
