/*
 * A plain holder of three ints, all starting at 0, with no checks: any value, negative included,
 * is kept as set.
 */
package unnamed;

/**
 * Tag of a blank (a slot) in a sentence: its position and the margins it keeps beside it.
 * The left/right margin setters and the index accessors are other names for the same values.
 */
public class BlankTag {
    private int position;
    private int marginLeft;
    private int marginRight;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reads and writes the position field, so setIndex(3) makes getPosition() return 3.
     */
    public int getIndex() {
        return position;
    }

    public void setIndex(int index) {
        this.position = index;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    /**
     * Same field as setMarginLeft; setRightMargin likewise writes marginRight.
     */
    public void setLeftMargin(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setRightMargin(int marginRight) {
        this.marginRight = marginRight;
    }
}
