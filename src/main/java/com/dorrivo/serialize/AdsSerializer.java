/*
 * Builds a JSON object from whichever of its two public ad fields are set, under the keys adsInfo
 * and adsRender.
 */
package com.dorrivo.serialize;

import com.dorrivo.Dorrivo;
import com.dorrivo.model.AdsData;
import com.dorrivo.model.render.AdsRenderer;

import org.json.JSONObject;

public final class AdsSerializer {

    private static final String TAG = AdsSerializer.class.getSimpleName();

    public AdsData adsInfo = null;
    public AdsRenderer adsRender = null;

    public AdsSerializer() {

    }

    /**
     * Each field is written in its own try block, so a failure converting or storing one is logged
     * and the other is still written. The result is empty when both fields are null, and is null
     * only if creating the JSONObject itself throws.
     */
    public final JSONObject serialize() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "serialize", e);
            return jSONObject;
        }

        try {
            if (adsInfo != null) {
                jSONObject.put("adsInfo", adsInfo.toJson());
            }
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "serialize", e);
        }

        try {
            if (adsRender != null) {
                jSONObject.put("adsRender", adsRender.toJson());
            }
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "serialize", e);
        }

        return jSONObject;
    }
}
