/*
 * Stores buffer contents in a plain byte array, with the read index, limit, mark and cached hash
 * kept by ByteBufferBase, and supplies the array-backed reads, writes, comparisons and stream I/O.
 * Writes through putBytes and putArray zero the cached hash so hashCode recomputes it. hashCode
 * always folds ASCII lower case to upper case. equals folds case only against Buffer.Tag instances
 * such as the nested subclass, and compares byte for byte otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class ByteArrayBody extends ByteBufferBase
{
  public final byte _bytes[];
  /**
   * Largest single write handed to the stream in writeTo. It is read from a system property and
   * defaults to 131072; zero or a negative value turns chunking off.
   */
  public static final int maxWriteSize = Integer.getInteger("org.eclipse.jetty.io.ByteArrayBuffer.MAX_WRITE", 131072).intValue();

  public ByteArrayBody(int size, int type, boolean readOnly) {
    this(new byte[size], 0, 0, type, readOnly);
  }

  public ByteArrayBody(byte[] bytes, int offset, int length, int type, boolean readOnly)
  {
    super(2, readOnly);
    this._bytes = bytes;

    setLimit(offset + length);

    setIndex(offset);
    this.type = type;
  }

  public ByteArrayBody(byte[] bytes, int offset, int length, int type) {
    super(2, false);
    this._bytes = bytes;

    setLimit(offset + length);

    setIndex(offset);
    this.type = type;
  }

  public ByteArrayBody(byte[] bytes, int offset, int length) {
    this(bytes, offset, length, 2);
  }

  public ByteArrayBody(byte[] bytes)
  {
    this(bytes, 0, bytes.length, 2);
  }

  public ByteArrayBody(int size)
  {
    this(new byte[size], 0, 0, 2);
    setLimit(0);
  }

  /**
   * With immutable false no string is cached, and type keeps whatever the superclass constructor
   * left.
   */
  public ByteArrayBody(String value, boolean immutable) {
    super(2, false);

    this._bytes = ByteStringDecoder.toBytes(value);

    setIndex(0);
    setLimit(this._bytes.length);
    if (immutable) {
      this.type = 0;
      this.stringValue = value;
    }
  }

  public ByteArrayBody(String value) {
    super(2, false);

    this._bytes = ByteStringDecoder.toBytes(value);

    setIndex(0);
    setLimit(this._bytes.length);

    this.type = 0;
    this.stringValue = value;
  }

  public ByteArrayBody(String value, String charset) throws UnsupportedEncodingException
  {
    super(2, false);

    this._bytes = value.getBytes(charset);

    setIndex(0);
    setLimit(this._bytes.length);

    this.type = 0;
    this.stringValue = value;
  }

  @Override
  public byte byteAt(int index) {
    return this._bytes[index];
  }

  @Override
  public boolean sameBytesIgnoreCase(Buffer buffer) {
    if (buffer == this) {
      return true;
    }
    if ((buffer == null) || (buffer.length() != length())) {
      return false;
    }
    // Cached hashes fold case, so two nonzero hashes that differ prove the bytes differ even
    // ignoring case. A zero hash means not yet computed and skips this shortcut.
    if ((this.hash != 0) && ((buffer instanceof ByteBufferBase)) && 
      (((ByteBufferBase)buffer).hash != 0) && 
      (this.hash != ((ByteBufferBase)buffer).hash)) {
      return false;
    }

    // Both buffers are walked backwards in step, from the value getReadableBytes returns down to
    // this buffer's read index; the equal lengths checked above keep bi in range.
    int get = getIndex();
    int bi = buffer.getReadableBytes();
    byte[] bba = buffer.array();
    int i;
    byte b1;
    byte b2;
    // Without a backing array the other buffer is read through byteAt; the else branch indexes its
    // array directly.
    if (bba == null) {
      i = getReadableBytes();
      while (i-- > get) {
        b2 = this._bytes[i];
        b1 = buffer.byteAt(--bi);
        if (b2 != b1) {
          // Only ASCII 'a' to 'z' (97 to 122) are folded, e.g. 'q' 113 becomes 81 'Q'; any other
          // bytes must match exactly.
          if ((97 <= b2) && (b2 <= 122))
            b2 = (byte)(b2 - 97 + 65);
          if ((97 <= b1) && (b1 <= 122))
            b1 = (byte)(b1 - 97 + 65);
          if (b2 != b1)
            return false;
        }
      }
    } else {
      i = getReadableBytes();
      while (i-- > get) {
        b2 = this._bytes[i];
        b1 = bba[(--bi)];
        if (b2 != b1) {
          if ((97 <= b2) && (b2 <= 122))
            b2 = (byte)(b2 - 97 + 65);
          if ((97 <= b1) && (b1 <= 122))
            b1 = (byte)(b1 - 97 + 65);
          if (b2 != b1) {
            return false;
          }
        }
      }
    }
    return true;
  }

  @Override
  public byte[] array()
  {
    return this._bytes;
  }

  @Override
  public int putBytes(int index, Buffer src)
  {
    // Any write invalidates the cached hash.
    this.hash = 0;
    int space = src.length();
    // Copies are clipped at capacity: capacity 10, index 8 and a 5-byte source copy 2 bytes and
    // return 2.
    if (index + space > capacity())
      space = capacity() - index;
    byte[] array = src.array();
    if (array != null) {
      System.arraycopy(array, src.getIndex(), this._bytes, index, space);
    } else {
      int i = 0; for (int gi = src.getIndex(); i < space; ) {
        this._bytes[(index++)] = src.byteAt(gi++);

        i++;
      }
    }

    return space;
  }

  @Override
  public void setByte(int index, byte b)
  {
    this._bytes[index] = b;
  }

  @Override
  public int capacity()
  {
    return this._bytes.length;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if ((o == null) || (!(o instanceof Buffer)))
      return false;
    // Tagged buffers are compared ignoring case; all others must match byte for byte.
    if ((o instanceof Buffer.Tag))
      return sameBytesIgnoreCase((Buffer)o);
    Buffer b = (Buffer)o;

    if (b.length() != length()) {
      return false;
    }
    // The hash folds case, so differing hashes still prove the exact bytes differ.
    if ((this.hash != 0) && ((o instanceof ByteBufferBase)) && 
      (((ByteBufferBase)o).hash != 0) && 
      (this.hash != ((ByteBufferBase)o).hash)) {
      return false;
    }

    int get = getIndex();
    int bi = b.getReadableBytes();
    int i = getReadableBytes();
    while (i-- > get)
      if (this._bytes[i] != b.byteAt(--bi)) {
        return false;
      }

    return true;
  }

  @Override
  public byte get()
  {
    return this._bytes[(this.position++)];
  }

  @Override
  public int getArray(int index, byte[] b, int offset, int length)
  {
    int l = length;
    // A request running past capacity is clipped: capacity 10, index 10 and length 4 give l of 0
    // and return -1.
    if (index + l > capacity()) {
      l = capacity() - index;
      if (l == 0)
        return -1;
    }

    // An index beyond capacity or a negative length leaves l negative and also yields -1.
    if (l < 0) {
      return -1;
    }
    System.arraycopy(this._bytes, index, b, offset, l);

    return l;
  }

  // case-insensitive hash, recomputed only when the indexes have moved since the last call
  @Override
  public int hashCode()
  {
    if ((this.hash == 0) || (this.hashPosition != this.position) || (this.hashLimit != this.limit)) {
      int ri = getIndex();
      int i = getReadableBytes();
      this.hash = 0;
      while (i-- > ri) {
        int b = this._bytes[i];
        if ((97 <= b) && (b <= 122))
          b = b - 97 + 65;
        this.hash = (31 * this.hash + b);
      }

      // Zero marks the hash as not computed, so a real hash of 0 is stored as -1 to avoid
      // recomputing it on every call.
      if (this.hash == 0)
        this.hash = -1;
      this.hashPosition = this.position;
      this.hashLimit = this.limit;
    }
    return this.hash;
  }

  @Override
  public int readFrom(InputStream in, int max) throws IOException
  {
    // A negative max, or one larger than the free space, means fill all the free space.
    if ((max < 0) || (max > spaceAvailable()))
      max = spaceAvailable();
    int p = getReadableBytes();
    int len = max;
    int total = 0;
    int available = len;
    int read = 0;

    // Reads stop at max bytes, at end of stream, or once the stream reports nothing more
    // available, so one call may return fewer bytes than asked.
    while (total < len) {
      read = in.read(this._bytes, p, available);
      if (read < 0)
        break;
      if (read > 0) {
        p += read;
        total += read;
        available -= read;
        // The limit advances after each read so the new bytes become readable at once.
        setLimit(p);
      }
      if (in.available() <= 0) {
        break;
      }
    }
    // -1 only when the stream ended before any byte was read.
    if ((read < 0) && (total == 0))
      return -1;
    return total;
  }

  @Override
  public void compact()
  {
    if (isReadOnly()) {
      throw new IllegalStateException("READONLY");
    }
    // Keeps bytes from the mark if set, otherwise from the read index, and slides them to the
    // array start: index 4, no mark and readable end 10 move 6 bytes, leaving index 0 and limit 6.
    int s = getMarkIndex() >= 0 ? getMarkIndex() : getIndex();
    if (s <= 0) {
      return;
    }
    int length = getReadableBytes() - s;
    if (length > 0)
      System.arraycopy(this._bytes, s, this._bytes, 0, length);
    if (getMarkIndex() > 0)
      setMarkIndex(getMarkIndex() - s);
    setIndex(getIndex() - s);
    setLimit(getReadableBytes() - s);
  }

  @Override
  public int spaceAvailable()
  {
    return this._bytes.length - this.limit;
  }

  @Override
  public int putArray(int index, byte[] b, int offset, int length)
  {
    // Invalidates the cached hash and clips the copy at capacity, as putBytes does.
    this.hash = 0;
    int l = length;
    if (index + l > capacity())
      l = capacity() - index;
    System.arraycopy(b, offset, this._bytes, index, l);
    return l;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException
  {
    int length = length();

    // Large bodies go out in chunks of at most maxWriteSize: 300000 bytes with the default are
    // written as 131072, 131072 and 37856.
    if ((maxWriteSize > 0) && (length > maxWriteSize))
    {
      int offset = getIndex();

      while (length > 0) {
        int chunkSize = length > maxWriteSize ? maxWriteSize : length;
        out.write(this._bytes, offset, chunkSize);
        length -= chunkSize;
        offset += chunkSize;
      }
    } else {
      out.write(this._bytes, getIndex(), length);
    }

    // Clearing after the write marks the contents as consumed.
    if (!isEmpty())
      clear();
  }

  /**
   * Implementing Buffer.Tag makes other buffers' equals compare against it ignoring case; its own
   * equals ignores case as well.
   */
  public static class CaseInsensitiveByteArrayBuffer extends ByteArrayBody
    implements Buffer.Tag
  {
    public CaseInsensitiveByteArrayBuffer(byte[] b, int ind, int len, int w)
    {
      super(b, ind, len, w);
    }

    public CaseInsensitiveByteArrayBuffer(String string) {
      super(string);
    }

    @Override
    public boolean equals(Object obj)
    {
      return ((obj instanceof Buffer)) && (sameBytesIgnoreCase((Buffer)obj));
    }
  }
}
