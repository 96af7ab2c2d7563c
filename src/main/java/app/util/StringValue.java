package app.util;

/** Holds a changeable string value. */
public interface StringValue
{
  
  
  
  public String get();
  
  
  /**
   * Replaces the held text. The UI listeners pass decimal or boolean text here.
   */
  public void setValue(String newValue);
}
