package datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentConfig {
  public String name;

  /**
   * The reference is final; putting an existing key replaces that item.
   */
  public final Map<String, ItemConfig> itemsByKey = new HashMap<>(16);

  public List<TagGroup> sections = new ArrayList<>(16);
}
