/*
 * Pairs a URL string with the StreamFormat it belongs to. toString prints the URL, followed by the
 * format's lines when a format is set.
 */
package unnamed;

public final class StreamUrl {
    public String url = "";
    public StreamFormat stream;

    /**
     * The url field's "" default is overwritten here, even with null.
     */
    StreamUrl(StreamFormat stream, String url) {
        this.stream = stream;
        this.url = url;
    }

    @Override
    public final String toString() {
        String value = "Url: " + url;
        if (stream != null) {
            value += "\n" + stream.toString();
        }
        return value;
    }
}
