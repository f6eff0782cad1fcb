/*
 * ArrayList of Token that stores a maximum size; hasRoom tells whether the size is still below it.
 */
package text.scan;

import java.util.ArrayList;

public class BoundedList extends ArrayList<Token>
{
  public final int capacity;

  public BoundedList(int initialCap, int maxCap)
  {
    super(initialCap);
    capacity = maxCap;
  }

  public boolean hasRoom()
  {
    return size() < capacity;
  }
}
