/*
 * A checked exception for parsing failures; getLocalizedMessage returns the stored text, which
 * stays null when the no-argument constructor is used.
 */
package com.quadeno.zingtv.data.sub;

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
	public String getLocalizedMessage() {
		return parsingErrror;
	}
}
