// Stand-in for a Firebase internal (Firebase Remote Config is not served): only what the app code calls.
// A fetched config: d holds its experiments.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;

public class b {
    public JSONArray d = new JSONArray();
}
