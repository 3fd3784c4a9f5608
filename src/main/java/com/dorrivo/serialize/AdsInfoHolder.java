/*
 * Pairs ads data with its render info in two public fields, both null until a caller assigns them.
 */
package com.dorrivo.serialize;

import com.dorrivo.model.AdsData;
import com.dorrivo.model.render.AdsRenderInfo;

public final class AdsInfoHolder {

    private static final String TAG = AdsInfoHolder.class.getSimpleName();

    public AdsData adsInfo = null;
    public AdsRenderInfo adsRender = null;

    public AdsInfoHolder() {

    }

}
