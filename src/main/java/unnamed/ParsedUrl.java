/*
 * Reads parts of a URL out of a byte buffer using offsets held by UrlBase, turning each span into
 * a string with the charset named by source. Every getter returns null, or -1 for the port, when
 * its span is empty. The path, query and fragment spans begin on a separator byte that the getters
 * skip. toString decodes the whole span once and caches it for appendTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ParsedUrl extends UrlBase {
	/**
	 * Charset name passed to every decode and to UrlWriter.
	 */
	public final String source;

	public ParsedUrl(final String source) {
		this.source = source;
	}

	@Override
	public void writeQuery(final UrlSink sink) {
		if (this.queryStart == this.fragmentStart) {
			return;
		}
		// Sends the decoded query, without its leading separator byte, to the sink, which writes
		// it with the same charset.
		UrlWriter.write(ByteStringDecoder.decode(this.buffer, this.queryStart + 1, this.fragmentStart - this.queryStart - 1, this.source), sink, this.source);
	}

	@Override
	public void writeQueryWithEncoding(final UrlSink sink, final String encoding) throws UnsupportedEncodingException {
		if (this.queryStart == this.fragmentStart) {
			return;
		}
		// A null encoding falls back to the charset in source.
		final String e = (encoding != null) ? encoding : this.source;
		UrlWriter.write(ByteStringDecoder.decode(this.buffer, this.queryStart + 1, this.fragmentStart - this.queryStart - 1, e), sink, e);
	}

	@Override
	public String getHost() {
		// The host is read from schemeEnd up to hostStart.
		if (this.schemeEnd == this.hostStart) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.schemeEnd, this.hostStart - this.schemeEnd, this.source);
	}

	@Override
	public String getRemainder() {
		if (this.hostStart == this.end) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.hostStart, this.end - this.hostStart, this.source);
	}

	@Override
	public String getDecodedAuthority() {
		if (this.hostStart == this.pathStart) {
			return null;
		}
		// This span is percent-decoded rather than decoded with the charset.
		return PercentDecoder.decode(this.buffer, this.hostStart, this.pathStart - this.hostStart);
	}

	@Override
	public String getFragment() {
		if (this.fragmentStart == this.end) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.fragmentStart + 1, this.end - this.fragmentStart - 1, this.source);
	}

	@Override
	public String getUserInfo() {
		if (this.userinfoStart == this.userinfoEnd) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.userinfoStart, this.userinfoEnd - this.userinfoStart, this.source);
	}

	@Override
	public String getPath() {
		if (this.pathStart == this.queryStart) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.pathStart + 1, this.queryStart - this.pathStart - 1, this.source);
	}

	@Override
	public String getAuthority() {
		if (this.hostStart == this.pathStart) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.hostStart, this.pathStart - this.hostStart, this.source);
	}

	@Override
	public String getAuthorityAndPath() {
		if (this.hostStart == this.queryStart) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.hostStart, this.queryStart - this.hostStart, this.source);
	}

	@Override
	public int getPort() {
		// No bytes between userinfoEnd and hostStart means no port. Otherwise the digits after the
		// separator byte are parsed in base 10.
		if (this.userinfoEnd == this.hostStart) {
			return -1;
		}
		return IntParser.parseInt(this.buffer, this.userinfoEnd + 1, this.hostStart - this.userinfoEnd - 1, 10);
	}

	@Override
	public String getQuery() {
		if (this.queryStart == this.fragmentStart) {
			return null;
		}
		return ByteStringDecoder.decode(this.buffer, this.queryStart + 1, this.fragmentStart - this.queryStart - 1, this.source);
	}

	@Override
	public String getScheme() {
		if (this.schemeStart == this.schemeEnd) {
			return null;
		}
		final int length = this.schemeEnd - this.schemeStart;
		// "http:" and "https:" are returned as shared constants
		if (length == 5 && this.buffer[this.schemeStart] == 104 && this.buffer[this.schemeStart + 1] == 116 && this.buffer[this.schemeStart + 2] == 116 && this.buffer[this.schemeStart + 3] == 112) {
			return "http";
		}
		if (length == 6 && this.buffer[this.schemeStart] == 104 && this.buffer[this.schemeStart + 1] == 116 && this.buffer[this.schemeStart + 2] == 116 && this.buffer[this.schemeStart + 3] == 112
				&& this.buffer[this.schemeStart + 4] == 115) {
			return "https";
		}
		// The last byte of the scheme span is dropped, so only the name before its separator is
		// returned.
		return ByteStringDecoder.decode(this.buffer, this.schemeStart, this.schemeEnd - this.schemeStart - 1, this.source);
	}

	@Override
	public boolean hasQuery() {
		// True as soon as the query span holds any byte, even just its leading separator.
		return this.fragmentStart > this.queryStart;
	}

	@Override
	public String toString() {
		// Decoded once from schemeStart to end and kept in cached; later calls reuse that string.
		if (this.cached == null) {
			this.cached = ByteStringDecoder.decode(this.buffer, this.schemeStart, this.end - this.schemeStart, this.source);
		}
		return this.cached;
	}

	public void appendTo(final UrlBuilder builder) {
		builder.getBuilder().append(this.toString());
	}
}
