/*
 * Holds key, type and value strings in three parallel vectors, where index i of each vector
 * belongs to one entry. It converts these entries to and from text in which each string is written
 * as its length, a space, the string and a space. parse reads triples until a part is missing or
 * unreadable and keeps only complete triples; toString writes them back. The getters and putInt
 * scan the keys in order, so the first matching key wins.
 */
package app.util;

import java.util.Vector;

public class TypedMap
{
  public Vector<String> keys = new Vector<String>();
  public Vector<String> types = new Vector<String>();
  public Vector<String> values = new Vector<String>();
  
  
  
  public static
  TypedMap parse(String section)
  {
    final TypedMap result = new TypedMap();
    for(;;)
    {
      final String[] keyPart = splitEntry(section);
      if(keyPart == null)
        return result;
      
      result.keys.add(keyPart[0]);
      
      final String[] typePart = splitEntry(keyPart[1]);
      if(typePart == null)
      {
        // Drops the key just added so the three vectors stay the same length when a triple is cut
        // short.
        result.keys.remove(result.keys.size() - 1);
        return result;
      }
      
      result.types.add(typePart[0]);
      
      final String[] valuePart = splitEntry(typePart[1]);
      if(valuePart == null)
      {
        result.keys.remove(result.keys.size() - 1);
        result.types.remove(result.types.size() - 1);
        return result;
      }
      
      result.values.add(valuePart[0]);
      
      // Parsing continues on the text after this triple's value.
      section = valuePart[1];
    }
  }
  
  
  /**
   * Splits "length text rest" into the text of the given length and the rest.
   */
  public static
  String[] splitEntry(final String section)
  {
    if(section == null)
      return null;
    
    if(section.length() == 0)
      return null;
    
    // For example, "3 abc 5 hello" has its space at 1 and a length of 3, so the first part is
    // "abc". The rest starts at 1+1+3+1=6, which gives "5 hello". Because the length is read
    // first, a value may itself contain spaces.
    final int spaceAt = section.indexOf(' ');
    if(spaceAt == -1)
      return null;
    
    final String[] result = new String[2];
    
    {
      final int start = 0;
      final int end = spaceAt;
      final String lengthPart = section.substring(start, end);
      // A length that is not a number, or longer than the text left, makes the part unreadable, and
      // the null return ends parsing.
      try
      {
        final int valueLength = Integer.parseInt(lengthPart);
        
        {
          final int start2 = end + 1;
          final int end2 = start2 + valueLength;
          result[0] = section.substring(start2, end2);
        }
        
        // The single character after the value is skipped without being checked. "1 a " leaves an
        // empty rest, but "1 a" has no trailing space, so substring throws and the method returns
        // null.
        result[1] = section.substring(end + 1 + valueLength + 1);
      }
      catch(NumberFormatException | IndexOutOfBoundsException e)
      {
        e.printStackTrace(System.err);
        return null;
      }
    }
    
    return result;
  }
  
  
  
  public
  TypedMap()
  {
    
  }
  
  
  
  /**
   * Returns defaultValue when the key is absent or its value does not parse as an int; the stored
   * type is never checked.
   */
  public
  int getInt(final String key, final int defaultValue)
  {
    final int keyCount = this.keys.size();
    for(int i = 0; i < keyCount; i += 1)
    {
      if(key.equals(this.keys.elementAt(i)))
      {
        final String value = this.values.elementAt(i);
        try
        {
          return Integer.parseInt(value);
        }
        catch(NumberFormatException e)
        {
          e.printStackTrace(System.err);
          return defaultValue;
        }
      }
    }
    
    return defaultValue;
  }
  
  
  
  /**
   * Returns the value of the first matching key whatever its stored type, or defaultValue if no
   * key matches.
   */
  public
  String getString(final String key, final String defaultValue)
  {
    final int keyCount = this.keys.size();
    for(int i = 0; i < keyCount; i += 1)
    {
      if(key.equals(this.keys.elementAt(i)))
      {
        return this.values.elementAt(i);
      }
    }
    
    return defaultValue;
  }
  
  
  
  /**
   * Overwrites the type and value of the first matching key, or appends a new triple, so the
   * vectors stay aligned either way.
   */
  public
  void putInt(final String key, final int value)
  {
    final int keyCount = this.keys.size();
    for(int i = 0; i < keyCount; i += 1)
    {
      if(key.equals(this.keys.elementAt(i)))
      {
        this.types.set(i, "int");
        this.values.set(i, "" + value);
        return;
      }
    }
    
    this.keys.add(key);
    this.types.add("int");
    this.values.add("" + value);
  }
  
  
  
  @Override
  public
  String toString()
  {
    final StringBuilder sb = new StringBuilder();
    
    final int keyCount = this.keys.size();
    for(int i = 0; i < keyCount; i += 1)
    {
      final String key   = this.keys.elementAt(i);
      final String type  = this.types.elementAt(i);
      final String value = this.values.elementAt(i);
      // Entries with a null part are skipped, because their lengths cannot be written.
      if(key == null || type == null || value == null)
        continue;
      sb.append(key.length()) .append(' ').append(key)  .append(' ')
        .append(type.length()).append(' ').append(type) .append(' ')
        .append(value.length()).append(' ').append(value).append(' ');
    }
    
    return sb.toString();
  }
}
