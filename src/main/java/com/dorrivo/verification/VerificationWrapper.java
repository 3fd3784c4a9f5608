/*
 * Holds a DaastModel payload in one public field, null by default.
 */
package com.dorrivo.verification;

import unnamed.DaastModel;

public class VerificationWrapper {
    public DaastModel payload;

    public VerificationWrapper () {

    }
}
