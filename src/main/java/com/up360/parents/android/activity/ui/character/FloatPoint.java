/*
 * A mutable pair of x and y floats. The boxed Float setters unbox their argument, so passing null
 * throws NullPointerException.
 */
package com.up360.parents.android.activity.ui.character;

class FloatPoint {

    float x, y;

    public void setX(Float f) {
        this.x = f;
    }

    public void setY(Float f) {
        this.y = f;
    }

    public FloatPoint() {

    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Float x, Float y) {
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return "[" + x + "," + y + "]";
    }

}
