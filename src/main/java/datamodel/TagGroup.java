package datamodel;

import java.util.Set;

public class TagGroup {
  public String name;
  /**
   * A Set, so duplicate values collapse into one.
   */
  public Set<String> values;
}
