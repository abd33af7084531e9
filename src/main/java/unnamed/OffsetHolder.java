/*
 * Mutable holder of a target, an offset and a duration, exposing the offset through its provider
 * interface.
 */
package unnamed;

public class OffsetHolder implements OffsetProvider {

    /**
     * Constructors that omit these keep offset 0 and duration 60, and no setter checks the value
     * it stores.
     */
    public int offset = 0;
    public int duration = 60;

    public Target target;

    public OffsetHolder(Target target) {
        this.target = target;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    public int getDuration() {
        return duration;
    }

    public Target getTarget() {
        return target;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public OffsetHolder(Target target, int offset) {
        this.target = target;
        this.offset = offset;
    }

    public OffsetHolder(Target target, int offset, int duration) {
        this.target = target;
        this.offset = offset;
        this.duration = duration;
    }
}
