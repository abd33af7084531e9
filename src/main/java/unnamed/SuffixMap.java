package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*------------------------------------------------------------------------------*/
/* Map for file extensions.
 *
 * @param <TYPE> Type of values which are stored in this value-pairs.
 */
public class SuffixMap<TYPE>
        extends HashMap<String, TYPE> {

    public SuffixMap() {
        super(11);
    }

    public SuffixMap(int size) {
        super(size);
    }

    @Override
    public TYPE put(String key, TYPE value)
            throws IllegalArgumentException {
        return super.put(key, value);
    }

    @Override
    public TYPE get(Object key) {
        return super.get(key);
    }


    /**
     * Search value by file extension or file suffix.
     * Examples for searched keys:
     *  - "min.php"     (get value of "min.php" _AND_ "php")
     *  - "xsd.gz"      (get value of "xsd.gz"  _AND_ "gz")
     *  - "htm"         (get value of "htm")
     *
     * @param key Key to find the value.
     * @return Value which is identified by the key found and the generic key.
     */
    public Object getBySuffix(String key) {
        // A null key returns EntryUtils.entries over all entries, not a single value.
        if (key == null) {
            return EntryUtils.entries(super.entrySet());
        }

        // Create list of possible keys of searched property.
        Set<String> keys = new HashSet<String>();
        String possibleKey = key.trim();
        int pos = -1;
        // Collects the trimmed key and the part after each dot: "a.min.php" gives "a.min.php",
        // "min.php" and "php". A leading dot makes indexOf return 0 and ends the loop, so ".php"
        // adds only ".php".
        do {
            keys.add(possibleKey);
            pos = possibleKey.indexOf('.');
            if (pos > 0) {
                possibleKey = possibleKey.substring(pos + 1);
            }
        } while (pos > 0);

        // Now search value in hashmap.
        Object value = null; // Found value

        // Each matching stored key is passed to EntryUtils.pick with the value found so far, in
        // map iteration order.
        for (Map.Entry<String, TYPE> entry : super.entrySet()) {
            if (keys.contains(entry.getKey())) {
                value = EntryUtils.pick(value, entry);
            }
        } // for
        return value;
    }
}
