package unnamed;

public class StackTraceFormatter implements StackTraceProvider {
    @Override
    public String format(StackTraceElement[] ste) {
        StringBuilder sb = new StringBuilder(256);
        // A null or empty array yields null, not an empty string.
        if (ste != null && ste.length != 0) {
            // A single frame gets its own marker and no trailing line break.
            if (ste.length == 1) return "\t\u2500 " + ste[0].toString();
            final int length = ste.length;
            for (int i = 0; i < length; i++) {
                // Every frame but the last is followed by a line break. The last gets the closing
                // corner marker.
                if (i != (length - 1)) {
                    sb.append("\t\u251C ")
                            .append(ste[i].toString())
                            .append(System.lineSeparator());
                } else {
                    sb.append("\t\u2514 ")
                            .append(ste[i].toString());
                }
            }
            return sb.toString();
        }

        return null;
    }
}
