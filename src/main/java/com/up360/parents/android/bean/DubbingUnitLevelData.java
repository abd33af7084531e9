/*
 * Holds one unit's level map: unit-wide values (award type, map id, unit id) and a list of levels.
 * Each level has its own id, video id, status text, award type and star count. The code only
 * stores and prints this data; setters replace fields and getters return the same references
 * without copying.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both the unit and each Level have their own awardType field. Nothing here keeps the two in step.
 */
public class DubbingUnitLevelData implements Serializable{
        public String awardType;
        public int mapId;
        public long unitId;
        /**
         * Typed as ArrayList rather than List, so setLevels accepts only ArrayList or its
         * subclasses. Null on a fresh instance.
         */
        public ArrayList<Level> levels;

        public String getAwardType() {
            return awardType;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public int getMapId() {
            return mapId;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public ArrayList<Level> getLevels() {
            return levels;
        }

        public void setLevels(ArrayList<Level> levels) {
            this.levels = levels;
        }

        @Override
        public String toString() {
            // levels is printed through the list's own toString, which calls Level.toString for
            // each element.
            return "DubbingUnitLevelData{" +
                    "awardType='" + awardType + '\'' +
                    ", mapId=" + mapId +
                    ", unitId=" + unitId +
                    ", levels=" + levels +
                    '}';
        }

        /**
         * Static nested class, so a Level serializes without pulling in an outer instance.
         */
        public static class Level implements Serializable {
            /**
             * levelId and starCount are ints and read 0 on a fresh Level; the string fields start
             * null.
             */
            public int levelId;
            public String videoId;
            public String levelStatus;
            public String awardType;
            public int starCount;

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getLevelStatus() {
                return levelStatus;
            }

            public void setLevelStatus(String levelStatus) {
                this.levelStatus = levelStatus;
            }

            public String getAwardType() {
                return awardType;
            }

            public void setAwardType(String awardType) {
                this.awardType = awardType;
            }

            public int getStarCount() {
                return starCount;
            }

            public void setStarCount(int starCount) {
                this.starCount = starCount;
            }

            @Override
            public String toString() {
                return "Level{" +
                        "levelId=" + levelId +
                        ", videoId='" + videoId + '\'' +
                        ", levelStatus='" + levelStatus + '\'' +
                        ", awardType='" + awardType + '\'' +
                        ", starCount=" + starCount +
                        '}';
            }
        }

}
