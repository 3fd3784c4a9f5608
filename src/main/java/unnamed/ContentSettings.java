/*
 * Serializable settings extending BaseConfig, with defaults of a 1080 maximum resolution, a PG-13
 * rating limit, subtitles on and an empty language.
 */
package unnamed;

import java.io.Serializable;

public final class ContentSettings extends BaseConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String language = "";
    private String maxResolution = "1080";
    private String ratingLimit = "PG-13";
    private boolean subtitlesEnabled = true;
    private String airDays = "T2-4-6";
}
