/*
 * Large contract extending Component2, with open, close, write and send calls plus many getters
 * and setters. Only open, close, write and send declare IOException, so those are the calls whose
 * callers must handle I/O failure.
 */
package unnamed;

import java.io.IOException;

public interface SerialPort extends Component2 {
   void write(DataEndpoint endpoint) throws IOException;

   double getRatio();

   void open() throws IOException;

   boolean isOpen();

   boolean supports(Target target);

   double getSpeed();

   String getPath();

   long getTimestamp();

   Server getOwner();

   void setOwner(Server server);

   int getPort();

   BufferAllocator getBuffer();

   int getCount();

   void setCount(int value);

   /**
    * Several setters, such as those for data bits and baud rate, have no matching getter here,
    * while stop bits has a getter without a setter.
    */
   void setDataBits(int value);

   int getHeader();

   void setPriority(int value);

   long getNanos();

   void setBaudRate(int value);

   void setParity(int value);

   int getIndex();

   void setLength(int value);

   int getOffset();

   BufferAllocator getChannel();

   String getAddress();

   String getLabel();

   void setAddress(String address);

   int getStopBits();

   int getParity();

   double getScale();

   double getAverage();

   int getWriteTimeout();

   void close() throws IOException;

   String getName();

   int getReadTimeout();

   void setEnabled(boolean enabled);

   long getDelay();

   void setHeight(int value);

   void reset();

   void send(DataEndpoint endpoint, Target target) throws IOException;

   int getDepth();

   int getLength();

   int getSize();

   int getTotal();

   int getPriority();

   int getHeight();

   boolean accepts(Target target);

   boolean isConnected();

   Object getConnection();

   boolean isReady();
}
