/*
 * Converts java.util.Date values to and from their millisecond timestamp. encode returns getTime()
 * as a boxed long, and decode builds a new Date from a Long while ignoring the requested type.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateLongConverter implements ValueEncoder, ValueDecoder
{
    @Override
    public final boolean supports(final Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object encode(final Object obj) {
        return ((Date)obj).getTime();
    }
    
    @Override
    public final Object decode(final Object obj, final Type type) {
        return new Date((long)obj);
    }
}
