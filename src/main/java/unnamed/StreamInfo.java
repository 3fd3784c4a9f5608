package unnamed;

import java.util.List;

/**
 * One stream variant: a label (empty by default), a ratio and its urls.
 */
public final class StreamInfo {
  public String label = "";
  public double ratio;
  public List<String> urls;
}
