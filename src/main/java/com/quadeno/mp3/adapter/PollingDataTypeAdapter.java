package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import unnamed.MediaUtils2;
import unnamed.PollingData;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Only the action key is kept and every other key is skipped. Writing does nothing.
 */
public class PollingDataTypeAdapter extends TypeAdapter {

    @Override
    public final Object b(ob0 in) throws IOException {
        // A null value yields null instead of an empty PollingData.
        if (MediaUtils2.skipIfNull(in)) {
            return null;
        }
        PollingData pollingData = new PollingData();
        in.e();
        while (in.F()) {
            String nextName = in.a0();
            if (MediaUtils2.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                case "action":
                    pollingData.action = in.V();
                    break;
                default:
                    in.m0();
                    break;
            }
        }
        in.j();

        return pollingData;
    }

    @Override
    public final void c(ub0 out, Object value) throws IOException {
        // Do nothing
    }
}
