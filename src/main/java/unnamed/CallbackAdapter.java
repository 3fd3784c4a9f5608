/*
 * Implements several single-method callback interfaces in one class. The int type given to the
 * constructor picks the branch taken in apply, createExtractors and parseJson. The other methods
 * ignore type and always do the same thing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.quadeno.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.quadeno.android.exoplayer2.extractor.Extractor;
import com.quadeno.android.exoplayer2.extractor.ExtractorsFactory;
import com.quadeno.android.exoplayer2.extractor.amr.AmrExtractor;
import com.quadeno.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.quadeno.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.quadeno.android.exoplayer2.extractor.wav.WavExtractor;
import com.quadeno.android.exoplayer2.metadata.id3.Id3Decoder;
import com.quadeno.android.exoplayer2.util.EventDispatcher;

import java.io.IOException;

public final class CallbackAdapter
        implements ViewAnimation.Listener, InstallerInfo.Provider, TextInputLayout.e, QueryResult.Mapper, ReportJsonTransform.Parser, EventDispatcher.Event, ExtractorsFactory, Id3Decoder.FramePredicate {


    // Selects which of the implemented callbacks this instance stands for.
    public final  int type;

    public CallbackAdapter(int type) {
        this.type = type;
    }


    @Override
    public final void applyAnimatedAlpha(ValueAnimator animChevronUp, View va) {
        // Casts the animated value to Float, so the animator must produce floats; any other value
        // type throws ClassCastException.
        va.setAlpha((Float)animChevronUp.getAnimatedValue());
    }

    @Override
    public Object apply(Object value) {
        boolean result=false;
        switch (this.type) {
            case 1:
                // Type 1 answers whether the query returned any rows, as a Boolean.
                result = ((Cursor) value).getCount() > 0;
                return result;
            default:
                Cursor cursor = (Cursor) value;
                // Any other type reads column 0 of the next row as a Long, and returns null when
                // the cursor has no further row.
                return !cursor.moveToNext() ? ((Long) null) : Long.valueOf(cursor.getLong(0));
        }
    }

    @Override
    public Extractor[] createExtractors()
    {
        // Types 10 and 12 pick their own extractor factory; every other value, including 1, 6 and
        // 7, falls to WavExtractor.a().
        switch (this.type) {
            case 10:
                return AmrExtractor.a();

            case 12:
                return Ac3Extractor.a();

            default:
                return WavExtractor.a();
        }
    }

    @Override
    public Object parseJson(JsonReader jr) throws IOException
    {
        // Types 6 and 7 delegate to the ReportJsonTransform parsers; any other type parses one
        // object inline.
        switch (this.type) {
            case 6:
                return ReportJsonTransform.parseElement(jr);
            case 7:
                return ReportJsonTransform.parseEntry(jr);
            default:
                ReportEncoder encoder = ReportJsonTransform.ENCODER;
                jr.beginObject();

                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                // Fields may come in any order. Unknown names are skipped so extra keys don't
                // break parsing, and a repeated key overwrites the earlier value.
                while (jr.hasNext())
                {
                    String n = jr.nextName();
                    switch (n)
                    {
                        default:
                            jr.skipValue();
                            continue;
                        case "uuid":
                            // uuid is Base64 text decoded with flag 2 (NO_WRAP) and turned into a
                            // string in CrashReport.CHARSET; it is optional and stays null when
                            // absent.
                            uuid = new String(Base64.decode(jr.nextString(), 2),  CrashReport.CHARSET);
                            break;
                        case "size":
                            size = jr.nextLong();
                            continue;
                        case "baseAddress":
                            baseAddress = jr.nextLong();
                            continue;
                        case "name":
                            name = jr.nextString();
                            if (name == null)
                            {
                                throw new NullPointerException("Null name");
                            }
                    }
                }
                jr.endObject();

                // Builds one message that lists every absent required field. For example, an
                // object holding only name yields "Missing required properties: baseAddress size".
                String missing;
                missing = "";
                if (baseAddress == null)
                {
                    missing = " baseAddress";
                }
                if (size == null)
                {
                    missing = missing + " size";
                }
                if (name == null)
                {
                    missing = missing + " name";
                }
                if (!missing.isEmpty())
                {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                return new AutoValue_Result(baseAddress, size, name, uuid);
        }
    }

    @Override
    public final boolean evaluate(int thisFrameHeader,int first4BytesOfAdtsHeaderAsInt, int frameIndex, int frameCount, int id3Height)
    {
        return Mp3Extractor.b(thisFrameHeader,first4BytesOfAdtsHeaderAsInt,frameIndex,frameCount,id3Height);
    }

    @Override
    public final String provideName(Context context)
    {
        // Asks the package manager which package installed this app; when none is recorded the
        // result is an empty string, otherwise the name is passed through
        // FirebaseCommonRegistrar.a.
        String n = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return n != null ? FirebaseCommonRegistrar.a(n) : "";
    }

    /**
     * Expects the dispatched object to be a DefaultDrmSessionEventListener and tells it that DRM
     * keys were restored.
     */
    @Override
    public final void sendTo(Object obj)
    {
        ((DefaultDrmSessionEventListener)obj).onDrmKeysRestored();
    }
}
