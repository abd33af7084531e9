/*
 * Header map from names to lists of values, backed by a HashMap and filled from raw header bytes.
 * When caseInsensitive is true, the keys given to add, put, get, getFirst, remove and containsKey
 * all pass through normalizeKey, so lookups ignore letter case, while keySet and entrySet show the
 * normalized forms. The stream constructor reads lines with readLineInto and splits each one with
 * splitNameValue. It joins continuation lines onto the previous value and stops at the first empty
 * line. add appends to a name's list, while set and put replace it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeaderMap implements Map<String,List<String>> {
    public static final byte CR = (byte)13;
    public static final byte LF = (byte)10;
    /**
     * Keys here are already normalized. The value lists are kept as passed to put, not copied, so
     * a caller that changes its list changes this map.
     */
    public final Map<String,List<String>> headers = new HashMap(32);
    /**
     * Read on every normalizeKey call; keys already stored keep the form they had when they were
     * added.
     */
    public boolean caseInsensitive = true;

    public HeaderMap() {
    }

    public HeaderMap(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    /**
     * putAll sends each entry through put, so the copied keys are normalized, while the lists are
     * shared with the source map.
     */
    public HeaderMap(Map<String,List<String>> map) {
        this.putAll(map);
    }

    /**
     * Uppercases an ASCII lowercase first letter and lowercases ASCII uppercase letters after it;
     * other characters pass through, so "content-TYPE" becomes "Content-type". Null and empty keys
     * come back unchanged, and nothing changes when caseInsensitive is false.
     */
    private String normalizeKey(String k) {
        if(this.caseInsensitive) {
            if(k == null) {
                return null;
            }

            if(k.length() == 0) {
                return k;
            }

            char[] tmp = k.toCharArray();
            if(tmp[0] >= 97 && tmp[0] <= 122) {
                char c = tmp[0];
                byte off = 32;
                tmp[0] = (char)(c - off);
            }

            int i = 1;

            for(int n = k.length(); i < n; ++i) {
                if(tmp[i] >= 65 && tmp[i] <= 90) {
                    char c = tmp[i];
                    byte off = 32;
                    tmp[i] = (char)(c + off);
                }
            }

            k = new String(tmp);
        }

        return k;
    }

    public static String readLine(ByteArrayInputStream s) {
        return readLineInto(new StringBuilder(256), s);
    }

    // A line ends at LF or CRLF; a CR not followed by LF is kept and the character after it is consumed.
    public static String readLineInto(StringBuilder buf, ByteArrayInputStream stream) {
        while(true) {
            int recv = stream.read();
            // At end of stream (-1) whatever is buffered is returned, so a used-up stream gives
            // the empty string that ends the header loop.
            if(recv != -1) {
                char c = (char)recv;
                if(c == 13 ? (char)stream.read() != 10 : c != 10) {
                    buf.append(c);
                    continue;
                }
            }

            return buf.toString();
        }
    }

    public void add(String key, String value) {
        String k = this.normalizeKey(key);
        // Repeated names build up: adding "Accept" twice leaves one list holding both values in
        // order.
        List v = this.headers.get(k);
        if(v == null) {
            v = new LinkedList();
            this.headers.put(k, v);
        }

        v.add(value);
    }

    /**
     * Returns the index just past the last non-whitespace character: "ab  " gives 2, and an
     * all-blank string gives 0.
     */
    public int lengthWithoutTrailingSpace(String value) {
        int i;
        for(i = value.length(); i > 0 && Character.isWhitespace(value.charAt(i-1)); --i) {
        }
        return i;
    }

    public int skipWhitespace(String value, int i) {
        while(i < value.length() && Character.isWhitespace(value.charAt(i))) {
            ++i;
        }
        return i;
    }

    public void clear() {
        this.headers.clear();
    }

    public boolean containsKey(Object k) {
        // Null and non-String keys report false here, whereas get and remove cast to String and
        // throw ClassCastException on other types.
        return k != null && k instanceof String?this.headers.containsKey(this.normalizeKey((String)k)):false;
    }

    public boolean containsValue(Object value) {
        return this.headers.containsValue(value);
    }

    public List<String> get(Object k) {
        return this.headers.get(normalizeKey((String)k));
    }

    public Set<Map.Entry<String,List<String>>> entrySet() {
        return this.headers.entrySet();
    }

    public boolean equals(Object header) {
        return this.headers.equals(header);
    }

    public String getFirst(String k) {
        List v = this.headers.get(this.normalizeKey(k));
        // Null both when the name is absent and when its list is empty.
        return v != null && v.size() > 0? (String)v.get(0):null;
    }

    public int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public List<String> put(String k, List<String> v) {
        return this.headers.put(this.normalizeKey(k), v);
    }

    public boolean isEmpty() {
        return this.headers.isEmpty();
    }

    public Set<String> keySet() {
        return this.headers.keySet();
    }

    @Override
    public List<String> remove(Object k) {
        return this.headers.remove(this.normalizeKey((String)k));
    }

    /**
     * Replaces any existing values for the name with a list holding only this value.
     */
    public void set(String name, String value) {
        LinkedList l = new LinkedList();
        l.add(value);
        this.put(name, l);
    }

    /**
     * Returns {name, value}. The name runs from the first non-blank character to the first colon
     * or whitespace. The value starts after the colon and any blanks, and ends before trailing
     * blanks, so "  Accept :  text/html  " gives "Accept" and "text/html".
     */
    public String[] splitNameValue(String line) {
        int start = this.skipWhitespace(line, 0);

        int nameEnd;
        for(nameEnd = start; nameEnd < line.length(); ++nameEnd) {
            char ch = line.charAt(nameEnd);
            if(ch == 58 || Character.isWhitespace(ch)) {
                break;
            }
        }

        int colon;
        for(colon = nameEnd; colon < line.length() && line.charAt(colon) != 58; ++colon) {
        }

        int valueStart = colon + 1;
        valueStart = this.skipWhitespace(line, valueStart);
        int valueEnd = this.lengthWithoutTrailingSpace(line);
        String value = null;
        // With no colon, colon equals the length and valueStart goes past it, so this guard leaves
        // value null instead of calling substring out of range. "X-Empty:" also gives null,
        // because valueStart equals valueEnd.
        if(line.length() >= valueStart && line.length() >= valueEnd && valueStart < valueEnd) {
            value = line.substring(valueStart, valueEnd);
        }

        return new String[]{line.substring(start, nameEnd), value};
    }

    public void putAll(Map<? extends String,? extends List<String>> map) {
        Iterator entryIterator = map.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Entry e = (Entry)entryIterator.next();
            this.put((String)e.getKey(), (List<String>)e.getValue());
        }

    }

    public int size() {
        return this.headers.size();
    }

    public String toString() {
        StringBuilder buf = new StringBuilder(512);
        Iterator entryIterator = this.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Entry e = (Entry)entryIterator.next();
            buf.append((String)e.getKey()).append(": ");
            Iterator valueIterator = ((List)e.getValue()).iterator();

            while(valueIterator.hasNext()) {
                String v = (String)valueIterator.next();
                buf.append(v).append(",");
            }

            // Drops the comma after the last value, so the values ["a","b"] print as "Accept: a,b"
            // followed by CRLF.
            buf.delete(buf.length() - 1, buf.length());
            buf.append("\r\n");
        }

        return buf.toString();
    }

    public Collection<List<String>> values() {
        return this.headers.values();
    }

    public HeaderMap(ByteArrayInputStream stream) {
            StringBuilder buf = new StringBuilder(256);
            // Lines are collected into a separate case-insensitive map first and copied into this
            // one with putAll at the end.
            HeaderMap parsed = new HeaderMap();
            
            String line = readLineInto(buf, stream);
            if(line.length() != 0) {
                String lastName = null;

                do {
                    char first = line.charAt(0);
                    // A line starting with a space or tab continues the previous header's value.
                    if(lastName != null && (first == 32 || first == 9)) {
                        // lastName is the raw name; get finds its list because it normalizes the
                        // name the same way add did. The continuation is trimmed and appended with
                        // no separator.
                        List values = parsed.get(lastName);
                        int last = values.size() - 1;
                        String joined = (String)values.get(last) + line.trim();
                        values.set(last, joined);
                    } else {
                        String[] nameValue = this.splitNameValue(line);
                        parsed.add(nameValue[0], nameValue[1]);
                        lastName = nameValue[0];
                    }

                    // readLineInto appends to this shared builder, so it must be emptied before
                    // each read or the lines would run together.
                    buf.delete(0, buf.length());
                    line = readLineInto(buf, stream);
                } while(line.length() != 0);
            }
            this.putAll(parsed);
        }
}
