/*
 * Fans each log call out to every sink in array order, with the arguments unchanged.
 */
package unnamed;

public class LogDispatcher implements LogSink {

   public LogSink[] sinks;

   public LogDispatcher(LogSink... sinks) {
      this.sinks = sinks;
   }

   @Override
   public void log(int priority, String tag, String message) {
      for (LogSink handler : sinks) {
         handler.log(priority, tag, message);
      }
   }
}
