package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Personalize;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils2;
import unnamed.ob0;
import unnamed.ub0;

public class PersonalizeTypeAdapter extends TypeAdapter {

    /**
     * Returns null for a null value and on any exception during parsing. In that case the partly
     * built Personalize is dropped. The write side emits nothing.
     */
    @Override
    public final Object b(ob0 in) throws IOException {
        Object personalize = null;
        try {
            if (!MediaUtils2.skipIfNull(in)) {
                Personalize multiType = new Personalize();
                            in.e();
                            while (in.F()) {
                                String name = in.a0();
                                if (MediaUtils2.skipIfNull(in)) {
                                    continue;
                                }

                                switch (name) {
                                    case "type":
                                        multiType.type = in.V();
                                        break;
                                    case "placeholder":
                                        multiType.placeholder = in.V();
                                        break;
                                    case "src":
                                        multiType.src = in.e0();
                                        break;
                                    case "title":
                                        multiType.title = in.e0();
                                        break;
                                    case "path":
                                        multiType.path = in.e0();
                                        break;
                                    // isShuffle is read as a number, not a boolean.
                                    case "isShuffle":
                                        multiType.shuffle = in.V();
                                        break;
                                    // The items list is created only on the first element, so an
                                    // empty array leaves items null rather than empty.
                                    case "items":
                                        // One album adapter is reused for every element of the
                                        // array.
                                        AlbumTypeAdapter adapter = new AlbumTypeAdapter();
                                        in.c();
                                        while (in.F()) {
                                            ZingAlbum zingAlbum = adapter.b(in);
                                            if (multiType.items == null) {
                                                multiType.items = new ArrayList<>();
                                            }
                                            multiType.items.add(zingAlbum);
                                        }
                                        in.i();
                                        break;
                                    case "total":
                                        multiType.total = in.V();
                                        break;
                                    default:
                                        in.m0();
                                        break;
                                }
                            }
                            in.j();
                            personalize = multiType;
                        }
                    } catch (Exception ex) {
                        in.m0();
                    }
        return personalize;
    }

    @Override
    public final void c(ub0 out, Object value) throws IOException {
        // Do nothing
    }
}
