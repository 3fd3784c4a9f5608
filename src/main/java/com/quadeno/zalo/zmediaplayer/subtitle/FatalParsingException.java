/*
 * Checked exception that keeps its message in its own field and reports that field as the
 * localized message.
 */
package com.quadeno.zalo.zmediaplayer.subtitle;

public class FatalParsingException extends Exception {
    private static final long serialVersionUID = 6798827566637277804L;
    private String parsingErrror; 

    public FatalParsingException() {
        super();
    }

    public FatalParsingException(String parsingError) {
        super(parsingError);
        this.parsingErrror = parsingError;
    }

    @Override
    public final String getLocalizedMessage() {
        return parsingErrror;
    }
}
