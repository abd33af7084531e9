package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class represents MIME Types, as used in HTTP headers 
 * such as <code>Accept</code> and <code>Content-Type</code>.
 *
 */
public class MimeType
{
    /**
     * The super-type used to indicate that this {@link MimeType} represents any type
     */
    public static final String WILDCARD = "*";
	
	/**
     * The super-type.  WILDCARD indicates any type.
     */
    public String type;

    /**
     * The sub-type. WILDCARD indicates any type.
     */
    public String subtype;

    /**
     * The parameters for this pattern, such as <code>q=1.0</code>.
     * This is an immutable Map.
     */
    public Map<String, String> parameters;
	
	
    /**
     * Convenience constructor that creates a pattern for any mime-type.
     */
    public MimeType() {
        this(WILDCARD, WILDCARD);
    }

    /**
     * Constructs a new MimeType object with the given type, subtype,
     * and parameters
     *
     * @param type
     *            the type of this MimeType, e.g. "text"
     * @param subtype
     *            the subtype of this MimeType, e.g. "html"
     * @param parameters
     *            a map containing the name/value parameter pairs for this
     *            MimeType
     */
    public MimeType(final String type, final String subtype,
                    final Map<String, String> parameters) {
        // A null type or subtype becomes the wildcard, so both fields are never null after
        // construction.
        this.type = (type == null) ? WILDCARD : type;
        this.subtype = (subtype == null) ? WILDCARD : subtype;
        if (parameters == null) {
            this.parameters = Collections.emptyMap();
        } else {
            // Keys are compared ignoring case, so "Q" and "q" collapse into one entry, the later
            // one in iteration wins; the copy is then made read-only.
            final Map<String, String> sortedMap = new TreeMap<String, String>(
                    new Comparator<String>() {
                        @Override
                        public int compare(final String arg0, final String arg1) {
                            return arg0.compareToIgnoreCase(arg1);
                        }
                    });
            for (final Map.Entry<String, String> e : parameters.entrySet()) {
                sortedMap.put(e.getKey(), e.getValue());
            }
            this.parameters = Collections.unmodifiableMap(sortedMap);
        }
    }

    /**
     * Constructs a new MimeType object with the given type and
     * subtype. This version of the constructor is for MimeTypes which do
     * not have parameters
     *
     * @param type
     *            the type of this MimeType, e.g. "text"
     * @param subtype
     *            the subtype of this MimeType, e.g. "html"
     */
    public MimeType(final String type, final String subtype) {
        this(type, subtype, Collections.<String, String>emptyMap());
    }

    /**
     * Returns the index of the next delimeter after the given index.
     *
     * @param tString the string to search through
     * @param index   the index to start at
     * @return the index of the next occurance of the delimeter
     */
    public static int indexOfDelimiter(final String tString, final int index) {
        // Returns the nearer of '=' or ';' from index, or the length if neither follows; e.g.
        // "q=0.5;x=1" from 0 gives 1.
        final int equalsIndex = tString.indexOf('=', index);
        final int semicolonIndex = tString.indexOf(';', index);
        if (equalsIndex == -1 && semicolonIndex == -1)
            return tString.length();
        if (equalsIndex == -1)
            return semicolonIndex;
        if (semicolonIndex == -1)
            return equalsIndex;

        return equalsIndex < semicolonIndex ? equalsIndex : semicolonIndex;
    }

    /**
     * Parses the next parameter, starting at index.
     * <p/>
     * Used by {@link #parse(String)} to fill in the parameters Map.
     * This method simply walks through the
     * string starting at index, until it finds a ; or a =.
     *
     * @param parameters The map which will be populated with parameters
     * @param value      The string to parse
     * @param index      The index to start parsing at
     * @return The next index to start parsing at
     */
    public static int parseParameter(final Map<String, String> parameters,
                                      final String value, final int index) {
        // Reads one name and its value and returns the index after the terminating ';', or the
        // length at end of input; the result is always past index, so parse's loop ends.
        final int nextIndex = indexOfDelimiter(value, index);
        final String name = value.substring(index, nextIndex).trim();
        int index2 = nextIndex;
        // A name ending at ';' or end of input has no '=' and gets the value "", e.g. "flag;q=1"
        // stores flag="".
        if (index2 < value.length() && value.charAt(index2) == '=')
            index2++;
        final StringBuilder literalValue = new StringBuilder(value.length()
                - index2);
        boolean quoted = false;
        boolean escaped = false;
        for (; index2 < value.length(); index2++) {
            final char c = value.charAt(index2);
            // Double quotes are dropped and toggle quoting, so ';' inside quotes stays in the
            // value: a="x;y" stores x;y.
            if (c == '"') {
                if (escaped) {
                    literalValue.append(c);
                    escaped = false;
                } else {
                    quoted = !quoted;
                }
            } else if (c == ';') {
                if (quoted)
                    literalValue.append(c);
                else {
                    // A repeated name overwrites the earlier value.
                    parameters.put(name, literalValue.toString().trim());
                    return index2 + 1;
                }
            } else if (c == '\\') {
                if (escaped) {
                    literalValue.append(c);
                    escaped = false;
                } else {
                    escaped = true;
                }
            } else {
                literalValue.append(c);
            }
        }
        parameters.put(name, literalValue.toString().trim());
        return index2;
    }

    /**
     * <p/>
     * This method parses the given <code>String</code>
     * </p>
     *
     * @param tString The String value to use to parse the MimeType
     * @return a MimeType object for this String value
     * @throws IllegalArgumentException If there is an error parsing the
     *                                  String.
     */
    public static MimeType parse(final String tString)
            throws IllegalArgumentException {
        if (tString == null) {
            throw new IllegalArgumentException("String value is null");
        }

        // Only the first ';' splits base type from parameters; later ones are handled by
        // parseParameter.
        final int index = tString.indexOf(";");
        String params = null;
        String value2 = tString;
        if (index > -1) {
            params = tString.substring(index + 1).trim();
            value2 = tString.substring(0, index);
        }
        String type = null;
        String subtype = null;

        final String[] elements = value2.split("/");
        if (elements.length < 2 && value2.equals(WILDCARD)) {
            type = WILDCARD;
            subtype = WILDCARD;
        } else if (elements.length == 2) {
            // Parts are trimmed, so "text / html" parses as text/html.
            type = elements[0].trim();
            subtype = elements[1].trim();
        } else if (elements.length != 2) {
            throw new IllegalArgumentException(
                    "Error parsing string: " + value2);
        }

        if (params != null && params.length() > 0) {
            final Map<String, String> parameters = new HashMap<String, String>();
            final int paramsLength = params.length();
            int i = 0;
            while (i < paramsLength)
                i = parseParameter(parameters, params, i);
            return new MimeType(type, subtype, parameters);
        } else {
            return new MimeType(type, subtype);
        }
    }

    /**
     * @return a map of the parameters for this MimeType.  Might not be
     *         modifiable.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * @return the subtype, e.g. "html" for the MimeType "text/html"
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * @return the type, e.g. "text" for the MimeType "text/html"
     */
    public String getType() {
        return type;
    }

    /**
     * Given a Mime Type, this method will determine if the type or
     * subtype matches this pattern.
     *
     * @param mimeType The Mime Type to test for a match
     * @return {@code true} if this pattern would match a request for the given Mime Type,
     *         {@code false} otherwise
     */
    public boolean matches(final MimeType mimeType) {
        // Parameters are ignored; a wildcard type on either side matches everything, and types
        // compare ignoring case.
        if (mimeType == null)
            return false;
        if (this.type.equals(WILDCARD) || mimeType.type.equals(WILDCARD))
            return true;
        if ((this.type.equalsIgnoreCase(mimeType.type)) && (this.subtype.equals(WILDCARD) || mimeType.subtype.equals(WILDCARD))) {
            return true;
        } else if (this.type.equalsIgnoreCase(mimeType.type) && (this.subtype.equalsIgnoreCase(mimeType.subtype))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Determines if the given object is equivalent to this MimeType.
     * This method only returns <code>true</code> if the given object
     * is an instance of MimeType class and and has identical type,
     * subtype and parameters
     *
     * @param obj
     *            the object to test
     * @return <code>true</code> if the given object is equivalent to this
     *         MimeType; <code>false</code> otherwise
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || MimeType.class != obj.getClass())
            return false;
        final MimeType other = (MimeType) obj;
        // Parameter values must match exactly, while type and subtype compare ignoring case.
        if (parameters != null ? !parameters.equals(other.parameters)
                : other.parameters != null) {
            return false;
        }

        if (!subtype.equalsIgnoreCase(other.subtype)) {
            return false;
        }
        if (!type.equalsIgnoreCase(other.type))
            return false;
        return true;
    }

    /**
     * @return true if the subtype of this MimeType is the wildcard character (<b>*</b>)
     * @see #hasWildcardType()
     */
    public boolean hasWildcardSubtype() {
        return getSubtype().equals(WILDCARD);
    }

    /**
     * @return true if the type of this MimeType is the wildcard character (<b>*</b>)
     * @see #hasWildcardSubtype()
     */
    public boolean hasWildcardType() {
        return getType().equals(WILDCARD);
    }

    /**
     * Returns a hash code value for this object
     *
     * @return a hash code value for this object
     */
    @Override
    public int hashCode() {
        // Lowercases type and subtype to agree with the case-insensitive equals.
        int result = type.toLowerCase().hashCode();
        result = 31 * result + subtype.toLowerCase().hashCode();
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);

        return result;
    }

    /**
     * Get the base type, that is, <i>&lt;type&gt;/&lt;subtype&gt</i>.
     *
     * @return &lt;type&gt;;/&lt;subtype&gt; for this pattern
     */
    public String getBaseType() {
        return getType() + "/" + getSubtype();
    }

    /**
     * Returns a string value for this MimeType
     *
     * @return a string value for this MimeType
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        // Each value is wrapped in quotes, keys in sorted order, e.g. text/html;charset="utf-8".
        buf.append(this.getBaseType());
        if (getParameters() != null || getParameters().size() > 0) {
            for (final String key : getParameters().keySet()) {
                buf.append(";");
                buf.append(key);
                buf.append("=\"");
                buf.append(getParameters().get(key));
                buf.append("\"");
            }
        }

        return buf.toString();
    }
}
