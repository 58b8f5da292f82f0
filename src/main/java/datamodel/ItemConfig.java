package datamodel;

import java.util.Map;

public class ItemConfig {
  public String name;

  /**
   * Null until assigned.
   */
  public Map<String, String> attributes;
}
