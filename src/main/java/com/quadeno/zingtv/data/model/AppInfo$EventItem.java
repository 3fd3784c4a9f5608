/*
 * Serializable event entry holding a link, an image and two boolean flags.
 */
package com.quadeno.zingtv.data.model;

import java.io.Serializable;

public class AppInfo$EventItem implements Serializable {
    public String url;

    public boolean iab;

    public boolean login;

    public String img;
}
