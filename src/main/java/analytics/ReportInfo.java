/*
 * Plain holder for one report entry: a count, name, value and tag list.
 */
package analytics;

import java.util.List;

public class ReportInfo {
    public int count;
    public String name;
    public String value;
    public List<String> tags;
}
