/*
 * Named logging setup made of groups. Each Group holds include and exclude lists of NamedLevel,
 * which pairs a name with a java.util.logging Level, plus an enabled flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class LogConfig {
    public String name;
    /**
     * Always growable: both constructors leave an ArrayList here, so addGroup can append after
     * either one.
     */
    public List<Group> groups = new ArrayList<>();

    public LogConfig(String name) {
        this.name = name;
    }

    public void addGroup(String name, NamedLevel[] includes) {
        this.groups.add(new Group(name, includes));
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getName() {
        return this.name;
    }

    public LogConfig(String name, Group[] groups) {
        this.name = name;
        // The array is copied into a new ArrayList, so later changes to the caller's array don't
        // show here.
        this.groups = new ArrayList<>(Arrays.asList(groups));
    }

    public static class Group {
        public String name;
        public List<NamedLevel> includes = new ArrayList<>();
        public List<NamedLevel> excludes = new ArrayList<>();
        /**
         * Defaults to false; neither constructor sets it.
         */
        public boolean enabled;

        public Group(String groupName) {
            this.name = groupName;
        }

        public List<NamedLevel> getIncludes() {
            return includes;
        }

        public String getName() {
            return name;
        }

        public List<NamedLevel> getExcludes() {
            return excludes;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setExcludes(List<NamedLevel> excludes) {
            this.excludes = excludes;
        }

        public Group(String groupName, NamedLevel[] namedLevels) {
            this.name = groupName;
            // Arrays.asList gives a fixed-size list backed by the caller's array, so adding to or
            // removing from includes after this constructor throws UnsupportedOperationException.
            // Writes through set reach that array.
            this.includes = Arrays.asList(namedLevels);
        }

    }

    public static class NamedLevel {
        public Level level;
        public String name;

        public NamedLevel(String name, Level level) {
            this.name = name;
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }


    }

}
