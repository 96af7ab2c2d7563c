/*
 * Formats a millisecond duration as [h:]mm:ss, dropping any leftover milliseconds.
 */
package app.util;

import java.text.DecimalFormat;

public class TimeFormat
{
  static
  {
    new DecimalFormat("0.0");
  }
  
  
  
  /**
   * @param millis
   *        time in milliseconds
   *
   * @return formatted time string in format "[h:]mm:ss"
   */
  public static
  String formatTime(final long millis)
  {
    // For example, 3725000 ms gives 3725 s, that is 5 s and 62 min, which is 2 min and 1 h, so the
    // result is 1:02:05. Hours are not padded, and 65000 ms gives 01:05.
    final long allSeconds = millis / 1000;
    final int seconds = (int)(allSeconds % 60);
    final long allMinutes = allSeconds / 60;
    final int minutes = (int)(allMinutes % 60);
    final int hours   = (int)(allMinutes / 60);
    
    String result = "";
    
    if(hours > 0) result += hours + ":";
    
    if(minutes < 10) result += "0";
    result += minutes + ":";
    
    if(seconds < 10) result += "0";
    result += seconds;
    
    return result;
  }
}
