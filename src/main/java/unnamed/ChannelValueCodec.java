/*
 * Converts a ChannelValue to and from string key-value attributes. The channel is written under
 * "channel" by its constant name, and the value under "val" as an unsigned integer string. valueOf
 * reads both keys back.
 */
package unnamed;

import java.util.Map;

public class ChannelValueCodec extends AttributedValue<ChannelValue> {
    public ChannelValueCodec(Map.Entry<String, String>[] params2) {
        super(params2);
    }

    public ChannelValueCodec(ChannelValue commanCodec) {
        super(commanCodec);
    }

    @Override
    public Map.Entry<String, String>[] getAttributes() {
        return new Map.Entry[]{
            new EntryUtils.SimpleEntry("val", (new UnsignedIntegerDatatype().getString(new UnsignedInteger(getValue().getValue().intValue()))))
            , new EntryUtils.SimpleEntry("channel", getValue().getChannel().name())
        };
    }

    /**
     * Scans every entry, so if a key repeats, the last one wins. Other keys are ignored. If either
     * key is missing, the result is null rather than an exception.
     */
    @Override
    public ChannelValue valueOf(Map.Entry<String, String>[] xs) throws InvalidValueException {
        Channel channel = null;
        Integer val = null;
        for (Map.Entry<String, String> x : xs) {
            if (x.getKey().equals("channel")) {
                channel = Channel.valueOf(x.getValue());
            }
            if (x.getKey().equals("val")) {
                val = (new UnsignedIntegerDatatype()).valueOf(x.getValue()).getValue().intValue();
            }
        }
        return (null != channel && null != val) ? new ChannelValue(channel, val) : null;
    }

    @Override
    public Datatype getDatatype() {
        return null;
    }

    @Override
    public String toString() {
        return this.getValue().toString();
    }

}
