/*
 * Serializable holder for a count of flowers and an isFlower int, both public fields that also
 * have getters and setters. toString labels its output RespAddFlower rather than the class name.
 */
package unnamed;

import java.io.Serializable;

/**
 * 赠送红花
 */

public class FlowerResult implements Serializable{
   public int flowerCount;
   public int isFlower;

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getIsFlower() {
        return isFlower;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setIsFlower(int isFlower) {
        this.isFlower = isFlower;
    }

    @Override
    public String toString() {
        return "RespAddFlower{" +
                "flowerCount=" + flowerCount +
                ", isFlower=" + isFlower +
                '}';
    }
}
