/*
 * Mutable data holder for one label. It keeps a title, name, drawing order, Region, visibility
 * flag, scale and origin point, each with a plain getter and setter. Defaults are order 0, hidden,
 * and origin (0, 0).
 */
package unnamed;

import android.graphics.Region;

public class LabelInfo {
    public String title;
    public int order = 0;
    /**
     * Stored by reference, so changes to the Region passed in show here.
     */
    public Region region;
    public boolean visible = false;
    public String name;
    /**
     * No initializer, so it stays 0 until setScale is called.
     */
    public float scale;
    public float originX = 0;
    public float originY = 0;

    public float getOriginX() {
        return this.originX;
    }

    public int getOrder() {
        return order;
    }

    public float getOriginY() {
        return this.originY;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Region getRegion() {
        return region;
    }

    public float getScale() {
        return this.scale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOriginX(float x) {
        this.originX = x;
    }

    public void setVisible(boolean show) {
        this.visible = show;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriginY(float y) {
        this.originY = y;

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
