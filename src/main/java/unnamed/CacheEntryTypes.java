/*
 * Lists the concrete cache entry classes in one registry set and defines each as a thin subclass
 * of a typed base. Every nested class has the same two constructors: one takes a ready value of
 * its base's value type, the other an array of string key/value attributes. Both only forward to
 * the superclass, so all state and behaviour live in the bases. Code that needs every known entry
 * kind can iterate entryTypes.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CacheEntryTypes {

    /**
     * Built with double-brace initialization, which makes an anonymous HashSet subclass whose
     * instance initializer adds the 17 classes below. HashSet iteration order does not follow this
     * listing order. The field is public, static, non-final and the set is mutable, so any caller
     * can replace it or add and remove classes.
     */
    public static Set<Class<? extends TypedEntry>> entryTypes = new HashSet<Class<? extends TypedEntry>>(){{
        this.add(StringEntry.class);
        this.add(DataEntry.class);
        this.add(FileEntry.class);
        this.add(ObjectEntry.class);
        this.add(NodeEntry.class);
        this.add(CharEntry.class);
        this.add(HashEntry.class);
        this.add(MapEntry.class);
        this.add(BooleanEntry.class);
        this.add(DoubleArrayEntry.class);
        this.add(ByteArrayEntry.class);
        this.add(ShortValueEntry.class);
        this.add(ShortKeyEntry.class);
        this.add(FloatPairEntry.class);
        this.add(IntPairEntry.class);
        this.add(LongPairEntry.class);
        this.add(StringPairEntry.class);
    }};

    /**
     * StringEntry is the only entry over StringTypedEntry, and its value constructor takes a plain
     * String.
     */
    public static class StringEntry extends StringTypedEntry {

        public StringEntry(String value) {
            super(value);
        }

        /**
         * The attributes array is handed on unchanged; how pairs are read, and what an empty array
         * or a repeated key does, is decided by the base class.
         */
        public StringEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }

    }

    /**
     * DataEntry through ByteArrayEntry, ten classes, all extend ValueTypedEntry with identical
     * constructors taking an EntryValue. Nothing but the class itself tells one of them from
     * another.
     */
    public static class DataEntry extends ValueTypedEntry {

        public DataEntry(EntryValue value) {
            super(value);
        }

        public DataEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class FileEntry extends ValueTypedEntry {

        public FileEntry(EntryValue value) {
            super(value);
        }

        public FileEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
        
    }
    
    public static class ObjectEntry extends ValueTypedEntry {

        public ObjectEntry(EntryValue value) {
            super(value);
        }

        public ObjectEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class NodeEntry extends ValueTypedEntry {

        public NodeEntry(EntryValue value) {
            super(value);
        }

        public NodeEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class CharEntry extends ValueTypedEntry {

        public CharEntry(EntryValue value) {
            super(value);
        }

        public CharEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
        
    }

    public static class HashEntry extends ValueTypedEntry {

        public HashEntry(EntryValue value) {
            super(value);
        }

        public HashEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class MapEntry extends ValueTypedEntry {

        public MapEntry(EntryValue value) {
            super(value);
        }

        public MapEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
        
    }

    public static class BooleanEntry extends ValueTypedEntry {

        public BooleanEntry(EntryValue value) {
            super(value);
        }

        public BooleanEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class DoubleArrayEntry extends ValueTypedEntry {

        public DoubleArrayEntry(EntryValue value) {
            super(value);
        }

        public DoubleArrayEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class ByteArrayEntry extends ValueTypedEntry {

        public ByteArrayEntry(EntryValue value) {
            super(value);
        }

        public ByteArrayEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    /**
     * ShortValueEntry and ShortKeyEntry share ShortTypedEntry and take a boxed Short rather than a
     * primitive.
     */
    public static class ShortValueEntry extends ShortTypedEntry {

        public ShortValueEntry(Short value) {
            super(value);
        }

        public ShortValueEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class ShortKeyEntry extends ShortTypedEntry {

        public ShortKeyEntry(Short value) {
            super(value);
        }

        public ShortKeyEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    /**
     * Each of the four pair entries has its own base matched to its pair type: FloatPair, IntPair,
     * LongPair and StringPair.
     */
    public static class FloatPairEntry extends FloatPairTypedEntry {

        public FloatPairEntry(FloatPair value) {
            super(value);
        }

        public FloatPairEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class IntPairEntry extends IntPairTypedEntry {

        public IntPairEntry(IntPair value) {
            super(value);
        }

        public IntPairEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class LongPairEntry extends LongPairTypedEntry {

        public LongPairEntry(LongPair value) {
            super(value);
        }

        public LongPairEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

    public static class StringPairEntry extends StringPairTypedEntry {

        public StringPairEntry(StringPair value) {
            super(value);
        }

        public StringPairEntry(Map.Entry<String, String>[] attributes) {
            super(attributes);
        }
    }

}
