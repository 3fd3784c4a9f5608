package unnamed;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Settings and results of one parse; all fields are public and mutable.
 */
public final class ParseContext {

    // basic info of the parsed source
    public String url = "";
    public String title = "";
    public String description = "";
    public String subtitle = "";
    public String link = "";


    public String fileName = "";
    public String language = "";

    //attempt tolerant parsing, default is true
    public boolean lenient = true;

    public int offset = 0;


    public boolean debug = false;

    /**
     * Hashtable, so single puts and gets are synchronized.
     */
    public Hashtable<String, Object> extensions = new Hashtable<>();
    public Hashtable<String, Object> foreignMarkup = new Hashtable<>();

    //ParseError for each bad element, keyed by element position
    public TreeMap<Integer, ParseError> itemErrors = new TreeMap<>();

    // header of the error log
    public String errorLogHeader = "List of non fatal errors produced during parsing:\n\n";

    /**
     * Protected, so only this package and subclasses can create one.
     */
    protected ParseContext() {}
}
