package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source that keeps a buffer internally so that callers can do small reads without a performance
 * penalty.
 */
public   interface BufferedSource   extends Source, ReadableByteChannel {
  /** Returns this source's internal buffer.   */
  @KotlinDeprecated(
      level = DeprecationLevel.WARNING,
      message = "moved to val: use getBuffer() instead",
      replaceWith = @ReplaceWith(expression = "buffer", imports = {})
  )
  @NotNull
  Buffer2 buffer();

  /**
   * Returns true when no more bytes are buffered or can be read; this may block waiting for data.
   */
  boolean exhausted() throws IOException;

  /** Returns an input stream that reads from this source.   */
  @NotNull
  InputStream inputStream();

  /**
   * Returns the index of the first b in the buffer, or -1 if the source is exhausted first.
   */
  long indexOf(byte b) throws IOException;

  long indexOf(byte b, long fromIndex) throws IOException;

  /**
   * Searches from fromIndex up to, but not including, toIndex.
   */
  long indexOf(byte b, long fromIndex,
      long toIndex) throws IOException;

  long indexOf(@NotNull ByteString bytes) throws IOException;

  long indexOf(@NotNull ByteString bytes, long fromIndex) throws IOException;

  /**
   * Returns the index of the first byte that equals any byte in targets, or -1.
   */
  long indexOfElement(@NotNull ByteString targets) throws IOException;

  long indexOfElement(@NotNull ByteString targets, long fromIndex)
       throws IOException;

  /**
   * Returns true if the bytes at offset match all of bytes.
   */
  boolean rangeEquals(long offset,
      @NotNull ByteString bytes) throws IOException;

  /**
   * Returns true if `byteCount` bytes at `offset` in this source equal `bytes` at
   * `bytesOffset`.
   */
  boolean rangeEquals(long offset,
      @NotNull ByteString bytes, int bytesOffset, int byteCount) throws IOException;

  /** Reads and discards `byteCount` bytes from this source. */
  void skip(long byteCount) throws IOException;

  /** Removes a byte from this source and returns it.  */
  byte readByte() throws IOException;

  /** Removes two bytes from this source and returns a short composed of them.  */
  short readShort() throws IOException;

  /** Removes two bytes from this source and returns a little-endian short composed of them.  */
  short readShortLe() throws IOException;

  /** Removes four bytes from this source and returns an int composed of them. */
  int readInt() throws IOException;

  /** Removes four bytes from this source and returns a little-endian int composed of them. */
  int readIntLe() throws IOException;

  /** Removes eight bytes from this source and returns a long composed of them. */
  long readLong() throws IOException;

  /** Removes eight bytes from this source and returns a little-endian long composed of them. */
  long readLongLe() throws IOException;

  /** Removes all remaining bytes from this source and returns them as a byte string. */
  @NotNull
  ByteString readByteString() throws IOException;

  /** Removes `byteCount` bytes from this source and returns them as a byte string. */
  @NotNull
  ByteString readByteString(long byteCount) throws IOException;

  /** Removes all remaining bytes from this source and returns them as a byte array. */
  @NotNull
  byte[] readByteArray() throws IOException;

  /** Removes `byteCount` bytes from this source and returns them as a byte array. */
  @NotNull
  byte[] readByteArray(long byteCount)
       throws IOException;

  /** Removes exactly `sink.length` bytes from this source and copies them into `sink`. */
  void readFully(@NotNull byte[] sink) throws IOException;

  /**
   * Returns the number of bytes read, or -1 when exhausted.
   */
  int read(@NotNull byte[] sink) throws IOException;

  /**
   * Removes up to `byteCount` bytes from this source and copies them into `sink` at
   * `offset`. Returns the number of bytes read, or -1 if this source is exhausted.
   */
  int read(@NotNull byte[] sink, int offset, int byteCount) throws IOException;

  /** Removes exactly `byteCount` bytes from this source and appends them to `sink`. */
  void readFully(@NotNull Buffer2 sink, long byteCount) throws IOException;

  /**
   * Removes all bytes from this and writes them to `sink`. Returns the total number of
   * bytes written.
   */
  long readAll(@NotNull Sink sink) throws IOException;

  /** Returns the index of the matching option in `options`. */
  int select(@NotNull Options options) throws IOException;

  /** Removes a line of UTF-8 text and returns it without the terminator, or null if there is none. */
  @Nullable
  String readUtf8Line() throws IOException;

  /**
   * Like readUtf8Line, but throws EOFException when no line terminator is found.
   */
  @NotNull
  String  readUtf8LineStrict() throws IOException;

  /**
   * Scans at most limit bytes for the terminator before throwing.
   */
  @NotNull
  String  readUtf8LineStrict(long limit)
       throws IOException;

  /**
   * Removes the next `byteCount` bytes of UTF-8 encoded text from this and returns it as a
   * string.
   */
  @NotNull
  String readUtf8(long byteCount) throws IOException;

  /** Removes all remaining bytes from this, decodes them as UTF-8, and returns the string.  */
  @NotNull
  String readUtf8() throws IOException;

  /** Removes all remaining bytes from this, decodes them with `charset`, and returns the string. */
  @NotNull
  String readString(@NotNull Charset charset) throws IOException;

  /** Removes `byteCount` bytes from this, decodes them with `charset`, and returns the string. */
  @NotNull
  String readString(long byteCount, @NotNull Charset charset) throws IOException;

  /**
   * Reads one UTF-8 code point, consuming between 1 and 4 bytes.
   */
  int readUtf8CodePoint() throws IOException;

  /**
   * Reads an optional leading minus and decimal digits. Overflow throws NumberFormatException.
   */
  long readDecimalLong() throws IOException;

  /**
   * Reads hex digits as an unsigned long; more than 16 digits overflows.
   */
  long readHexadecimalUnsignedLong() throws IOException;

  /**
   * Returns false if the source runs out before byteCount bytes are buffered.
   */
  boolean request(long byteCount) throws IOException;

  /**
   * Like request, but throws EOFException instead of returning false.
   */
  void require(long byteCount) throws IOException;

  /**
   * The returned source reads ahead without consuming bytes from this one.
   */
  @NotNull
  BufferedSource peek();

  /** Returns this source's internal buffer.   */
  @NotNull
  Buffer2 getBuffer();
}
