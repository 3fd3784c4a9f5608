package com.quadeno.mp3.data.model;

/** The API hosts the server config can move: suggestions, long-poll, live stats, core, upload, log. */
public enum DomainType {
    AC, LP, LS, CORE, UPLOAD, LOG
}
