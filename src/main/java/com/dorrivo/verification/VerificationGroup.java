/*
 * Pairs a list of verification entries with a related VastModel value; both fields start null.
 */
package com.dorrivo.verification;

import java.util.List;

import unnamed.VastModel;

public class VerificationGroup {

    public VastModel adVerification;
    public List<Verification> verifications;

    public VerificationGroup() {

    }
}
