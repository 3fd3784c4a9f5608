/*
 * Runs measurement sessions for WebView HTML ads and native video ads on top of the np, nz and ny
 * classes. init calls activate, then builds the partner (oe) from a name and the app version, then
 * queues a read of a script file into jsContent. The inner HtmlSession and VideoSession classes
 * read partner, jsContent and mainHandler from their single outer instance, so they depend on init
 * having run first. Video calls are posted in order to the main-looper handler; startTracking must
 * run before startPlayback or trackEvent so that videoEvents is set.
 */
package com.dorrivo.render;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorrivo.Dorrivo;
import com.dorrivo.verification.Verification;
import com.dorrivo.util.AdsUtils;
import com.dorrivo.util.FileReader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.np;
import unnamed.nv;
import unnamed.nw;
import unnamed.nx;
import unnamed.ny;
import unnamed.nz;
import unnamed.oa;
import unnamed.ob;
import unnamed.od;
import unnamed.oe;
import unnamed.of;
import unnamed.og;
import unnamed.om;
import unnamed.on;
import unnamed.ot;
import unnamed.ov;
import unnamed.oz;

public class OmSdkManager {

    private static OmSdkManager instance = null;

    /**
     * The Context passed on the first call is kept; contexts passed on later calls are ignored.
     */
    public static OmSdkManager getInstance(Context c) {
        if (instance == null) {
            instance = new OmSdkManager(c);
        }

        return instance;
    }

    private Context context = null;
    private oe partner = null;
    private Handler mainHandler = null;

    private boolean activated = false;
    /**
     * Default partner name, replaced by Settings2.Config.customUserAgent whenever that is
     * non-null.
     */
    private String partnerName = "vng";
    private String jsContent = null;

    /**
     * Only IllegalArgumentException is caught here, and other exceptions reach init's handler. On
     * any failure partner stays null.
     */
    private void initPartner() {
        try {
            if (Settings2.Config.customUserAgent != null) {
                partnerName = Settings2.Config.customUserAgent;
            }

            String name = partnerName;
            String version = AdsUtils.getVersion(context);
            ov.a(name, "Name is null or empty");
            ov.a(version, "Version is null or empty");
            this.partner = new oe(name, version);
        } catch (IllegalArgumentException e) {
            Dorrivo.e("OM-SDK", "identify", e);
        }
    }

    private OmSdkManager(Context context) {
        try {
            this.context = context;
            this.activated = false;
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "ZAdsOMModel", e);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, and on a thread without one it throws,
     * which is caught and logged. The file is read only when the posted task runs, so jsContent
     * stays null until then.
     */
    private void fetchJsContent() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The script location is read from Settings2.Config.deviceIdOverride; a null
                    // or empty value leaves jsContent untouched.
                    String omSdkUrl = Settings2.Config.deviceIdOverride;
                    if (omSdkUrl == null || omSdkUrl.length() == 0) return;

                    String omSdkPath = Uri.parse(omSdkUrl).getPath();
                    if (new File(omSdkPath).exists()) {
                        jsContent = FileReader.read(omSdkPath);
                    }
                }
            });
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "fetchJSContentAsync", e);
        }
    }

    /**
     * Each step catches its own errors, so a failed activation does not stop the partner from
     * being built or the script from being read.
     */
    public void init() {
        try {
            activate();
            initPartner();
            fetchJsContent();
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "init", e);
        }
    }

    /**
     * activated is reset first, so any exception leaves it false rather than at a stale true.
     */
    public boolean activate() {
        activated = false;

        try {
            activated = np.a(np.a(), context.getApplicationContext());
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "activate", e);
        }

        return activated;
    }

    /**
     * Returns null if construction throws; callers must check before use.
     */
    public HtmlSession createHtmlSession() {
        HtmlSession session = null;

        try {
            session = new HtmlSession();
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "getSession", e);
        }

        return session;
    }

    public VideoSession createVideoSession(List<Verification> mediaList, boolean autoPlay, boolean skippable, float skipOffset) {
        VideoSession session = null;

        try {
            session = new VideoSession(mediaList, autoPlay, skippable, skipOffset);
        } catch (Exception e) {
            Dorrivo.e("OM-SDK", "getVideoSession", e);
        }

        return session;
    }

    public class HtmlSession {
        private nz adSession = null;

        /**
         * Returns the HTML unchanged while jsContent is still null or empty, for example when this
         * is called before the queued file read has run.
         */
        public String injectOmScript(String html) {
            try {
                if (jsContent != null && jsContent.length() != 0) {
                    html = on.a(jsContent, html);
                }
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "getHTMLAfterInjected", e);
            }

            return html;
        }

        /**
         * Builds an ob holding the partner, the WebView and an empty string, then creates the nz
         * session. The calls run in a fixed order: adSession.a(view), adSession.a(), then
         * nv.a(adSession).a(). Any exception is logged and leaves adSession as whatever was
         * assigned before it.
         */
        public void startSession(WebView view) {
            try {
                oe omPartner = partner;
                ov.c(omPartner, "Partner is null");
                ov.c(view, "WebView is null");
                ov.g("", "CustomReferenceData is greater than 256 characters");
                ob context = new ob(omPartner, view, null, null, "");
                adSession = nz.a(oa.a(od.NATIVE, null), context);
                adSession.a(view);
                adSession.a();

                nv.a(adSession).a();
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "startSession", e);
            }
        }

        /**
         * Sets adSession to null after adSession.c() and adSession.b(), so repeated calls do
         * nothing.
         */
        public void endSession() {
            try {
                if (adSession != null) {
                    adSession.c();
                    adSession.b();
                    adSession = null;
                }
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "destroyHTMLAd", e);
            }
        }
    }

    public class VideoSession {
        private nz adSession = null;
        private ny videoEvents = null;
        private List<Verification> mediaList = null;
        private boolean autoPlay = false;
        private boolean skippable = false;
        private float skipOffset = 0;

        /**
         * Replaces the outer mainHandler with a main-looper Handler; every VideoSession shares
         * that one handler through the outer instance.
         */
        public VideoSession(List<Verification> mediaList, boolean autoPlay, boolean skippable, float skipOffset) {
            try {
                this.mediaList = mediaList;
                this.autoPlay = autoPlay;
                this.skippable = skippable;
                this.skipOffset = skipOffset;
                mainHandler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "ZAdsVideoOMSession", e);
            }
        }

        /**
         * Clearing videoEvents means that event tasks still queued after this call hit a null,
         * throw and are logged inside their Runnable.
         */
        public void endSession() {
            try {
                if (adSession != null) {
                    adSession.c();
                    adSession.b();
                    adSession = null;
                }

                videoEvents = null;
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "destroyHTMLAd", e);
            }
        }

        /**
         * Work is posted to the main thread. A duration of 0 or less throws
         * IllegalArgumentException before anything is sent, and that exception is logged. If
         * startTracking has not yet set videoEvents, the events.aju access throws
         * NullPointerException, which is logged the same way.
         */
        public void startPlayback(final float duration, final float volume) {
            try {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ny events = videoEvents;
                            if (duration <= 0.0F) {
                                throw new IllegalArgumentException("Invalid Video duration");
                            }
                            ny.u(volume);
                            ov.c(events.aju);
                            // The "start" payload holds three values: duration, player volume and
                            // the value from om.ka().b under "deviceVolume".
                            JSONObject object = new JSONObject();
                            ot.a(object, "duration", Float.valueOf(duration));
                            ot.a(object, "videoPlayerVolume", Float.valueOf(volume));
                            ot.a(object, "deviceVolume", Float.valueOf(om.ka().b));
                            events.aju.ajO.b("start", object);
                        } catch (Exception e) {
                            Dorrivo.e("OM-SDK", "videoStart", e);
                        }
                    }
                });
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "videoStart", e);
            }
        }

        /**
         * Codes 1 to 7 send the named strings "firstQuartile" through "skipped". Code 8 passes 0
         * and code 9 passes 1 to videoEvents.t. Any other value does nothing.
         */
        public void trackEvent(final int eventType) {
            try {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (eventType) {
                                case 1:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("firstQuartile");
                                    break;
                                case 2:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("midpoint");
                                    break;
                                case 3:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("thirdQuartile");
                                    break;
                                case 4:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("complete");
                                    break;
                                case 5:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("pause");
                                    break;
                                case 6:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("resume");
                                    break;
                                case 7:
                                    ov.c(videoEvents.aju);
                                    videoEvents.aju.ajO.a("skipped");
                                    break;
                                case 8:
                                    videoEvents.t(0);
                                    break;
                                case 9:
                                    videoEvents.t(1);
                                    break;
                            }
                        } catch (Exception e) {
                            Dorrivo.e("OM-SDK", "videoEvent", e);
                        }
                    }
                });
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "videoEvent", e);
            }
        }

        /**
         * Posted to the main thread. It does nothing when mediaList is null or empty. Otherwise it
         * converts the verifications, builds an ob with the partner, jsContent and the
         * verification list but no WebView, and creates the nz session. Next it attaches a new ny
         * and sends "loaded", and only then calls adSession.a() and session.a(). Any exception is
         * logged, and no further steps run.
         */
        public void startTracking(final View view) {
            try {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaList == null || mediaList.size() == 0) {
                                return;
                            }

                            List<of> verifications = formatVerificationArray(mediaList);
                            oe omPartner = partner;
                            String script = jsContent;
                            ov.c(omPartner, "Partner is null");
                            ov.c(script, "OMID JS script content is null");
                            ov.c(verifications, "VerificationScriptResources is null");
                            ov.g("", "CustomReferenceData is greater than 256 characters");
                            ob context = new ob(omPartner, null, script, verifications, "");
                            adSession = nz.a(oa.a(od.NATIVE, od.NATIVE), context);

                            // A null view is allowed; the session is then created without
                            // adSession.a(view) being called.
                            if (view != null) {
                                adSession.a(view);
                            }

                            nv session = nv.a(adSession);

                            // Video events are only allowed on a native session that has not started yet
                            og internalSession = (og) adSession;
                            ov.c(adSession, "AdSession is null");
                            if (od.NATIVE != internalSession.ajM.ajC) {
                                throw new IllegalStateException("Cannot create VideoEvents for JavaScript AdSession");
                            }
                            if (internalSession.f) {
                                throw new IllegalStateException("AdSession is started");
                            }
                            ov.a(internalSession);
                            // If a ny is already stored on this session's ajO, an exception is
                            // thrown; otherwise the new ny is stored there and in videoEvents.
                            if (((oz) internalSession.ajO).c != null) {
                                throw new IllegalStateException("VideoEvents already exists for AdSession");
                            }
                            ny events = new ny(internalSession);
                            ((oz) internalSession.ajO).c = events;
                            videoEvents = events;

                            nx properties;
                            // A skippable ad passes true and skipOffset to nx, while a
                            // non-skippable one passes false and null. Both pass autoPlay and
                            // nw.STANDALONE.
                            if (skippable) {
                                nw position = nw.STANDALONE;
                                ov.c(position, "Position is null");
                                properties = new nx(true, skipOffset, autoPlay, position);
                            } else {
                                nw position = nw.STANDALONE;
                                ov.c(position, "Position is null");
                                properties = new nx(false, null, autoPlay, position);
                            }

                            ny loadedEvents = videoEvents;
                            ov.c(properties, "VastProperties is null");
                            ov.a(loadedEvents.aju);
                            // "loaded" is sent before adSession.a() and session.a() are called
                            // below.
                            loadedEvents.aju.ajO.b("loaded", properties.a());

                            adSession.a();
                            session.a();

                        } catch (Exception e) {
                            Dorrivo.e("OM-SDK", "startSession", e);
                        }
                    }
                });
            } catch (Exception e) {
                Dorrivo.e("OM-SDK", "startSession", e);
            }
        }

        /**
         * Builds one of entry per Verification, holding its vendor, javaScriptResource parsed as a
         * URL, and verificationParameters. A malformed javaScriptResource throws
         * MalformedURLException, which stops the whole list; startTracking logs that exception and
         * creates no session.
         */
        private List<of> formatVerificationArray(List<Verification> mediaList) throws MalformedURLException {
            List<of> output = new ArrayList<>();

            for (Verification element : mediaList) {
                String vendor = element.vendor;
                URL resource = new URL(element.javaScriptResource);
                String parameters = element.verificationParameters;
                ov.a(vendor, "VendorKey is null or empty");
                ov.c(resource, "ResourceURL is null");
                ov.a(parameters, "VerificationParameters is null or empty");
                output.add(new of(vendor, resource, parameters));
            }

            return output;
        }
    }
}
