package unnamed;

import java.util.Arrays;

/**
 * Excludes all log records from the given loggers.
 */
public class NameExclusionFilter extends FieldMatcher {
    public NameExclusionFilter(String... excludedNames) {
        this(Arrays.asList(excludedNames));
    }
    
    /**
     ** Constructs a {@link NameExclusionFilter} with the 
     ** specified loggers names to be excluded.
     * 
     ** @param excludedNames the names of loggers to be excluded from
     ** the filter.
     */
    public NameExclusionFilter(Iterable<String> excludedNames) {
        // Null is rejected here, so a null list never reaches isAllowed through this constructor.
        // The field is public, though, and can still be set to null later.
        if (excludedNames == null)
            throw new NullPointerException();
        this.excludedNames = excludedNames;
    }

    @Override
    public boolean isAllowed(LogRecord record) {
        if (excludedNames != null) {
            for (String excluded : excludedNames) {
                // Matching is exact and case-sensitive. A record whose loggerName is null throws
                // NullPointerException.
                if (record.loggerName.equals(excluded))
                    return false;
            }
        }
        return true;
    }

    public Iterable<String> excludedNames;
}
