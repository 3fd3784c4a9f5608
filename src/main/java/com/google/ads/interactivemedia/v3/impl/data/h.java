/*
 * Holds one ads request as 27 final fields that are read back through accessor overrides and
 * compared, hashed and printed field by field. Values reach it only through the nested builder a:
 * callers chain its setters in any order, then call build(), which hands every collected value to
 * the private constructor. No value is checked, defaulted or converted along the way, so any field
 * left unset stays null. Equality and hashing cover every field, so two requests built from equal
 * inputs are interchangeable as map keys or set members.
 */
package com.google.ads.interactivemedia.v3.impl.data;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.List;
import java.util.Map;

import unnamed.AppInfoTypes;
import unnamed.VideoPlayTypes;

/** Immutable ads request value, built through {@link a}. */
final class h extends k {

  /**
   * Each field may be null, because neither the builder nor the constructor rejects a missing
   * value; every method below handles null per field.
   */
  private final String adsResponse;

  private final String adTagUrl;

  private final String assetKey;

  private final String authToken;

  private final String contentSourceId;

  private final String videoId;

  private final String apiKey;

  /**
   * Holds the map reference passed to the builder rather than a copy, so a caller who later
   * changes that map also changes what this request reports, compares and hashes.
   */
  private final Map<String, String> adTagParameters;

  private final String env;

  private final String network;

  private final VideoPlayTypes.VideoPlayActivation videoPlayActivation;

  /**
   * Stored as a nullable Float so that "not supplied" (null) stays distinct from a real value such
   * as 0.0f.
   */
  private final Float contentDuration;

  /**
   * The list reference is kept as given, like the maps, so its contents stay under the caller's
   * control.
   */
  private final List<String> contentKeywords;

  private final String contentTitle;

  private final Float vastLoadTimeout;

  private final Map<String, String> companionSlots;

  private final Map<String, String> extraParameters;

  private final ImaSdkSettings settings;

  private final AppInfoTypes.MarketAppInfo marketAppInfo;

  /**
   * Nullable Boolean, giving three states: true, false and not set; callers must not unbox it
   * without a null check.
   */
  private final Boolean isTv;

  private final String msParameter;

  private final Boolean isAdContainerAttachedToWindow;

  private final com.google.ads.interactivemedia.v3.impl.data.a.a_2 adContainerBounds;

  private final String streamActivityMonitorId;

  private final String rdid;

  private final String idType;

  private final String isLat;

  /**
   * Private so that the builder's build() is the only way in; its parameter order must match the
   * argument order in build() exactly, because most parameters are Strings and a swapped pair
   * would still compile while silently mixing fields.
   */
  private h(
      String adsResponse,
      String adTagUrl,
      String assetKey,
      String authToken,
      String contentSourceId,
      String videoId,
      String apiKey,
      Map<String, String> adTagParameters,
      String env,
      String network,
      VideoPlayTypes.VideoPlayActivation videoPlayActivation,
      Float contentDuration,
      List<String> contentKeywords,
      String contentTitle,
      Float vastLoadTimeout,
      Map<String, String> companionSlots,
      Map<String, String> extraParameters,
      ImaSdkSettings settings,
      AppInfoTypes.MarketAppInfo marketAppInfo,
      Boolean isTv,
      String msParameter,
      Boolean isAdContainerAttachedToWindow,
      com.google.ads.interactivemedia.v3.impl.data.a.a_2 adContainerBounds,
      String streamActivityMonitorId,
      String rdid,
      String idType,
      String isLat) {
    // Plain assignments with no null checks or copies; whatever the builder collected becomes this
    // request's state unchanged.
    this.adsResponse = adsResponse;
    this.adTagUrl = adTagUrl;
    this.assetKey = assetKey;
    this.authToken = authToken;
    this.contentSourceId = contentSourceId;
    this.videoId = videoId;
    this.apiKey = apiKey;
    this.adTagParameters = adTagParameters;
    this.env = env;
    this.network = network;
    this.videoPlayActivation = videoPlayActivation;
    this.contentDuration = contentDuration;
    this.contentKeywords = contentKeywords;
    this.contentTitle = contentTitle;
    this.vastLoadTimeout = vastLoadTimeout;
    this.companionSlots = companionSlots;
    this.extraParameters = extraParameters;
    this.settings = settings;
    this.marketAppInfo = marketAppInfo;
    this.isTv = isTv;
    this.msParameter = msParameter;
    this.isAdContainerAttachedToWindow = isAdContainerAttachedToWindow;
    this.adContainerBounds = adContainerBounds;
    this.streamActivityMonitorId = streamActivityMonitorId;
    this.rdid = rdid;
    this.idType = idType;
    this.isLat = isLat;
  }

  @Override
  public final String adsResponse() {
    return this.adsResponse;
  }

  @Override
  public final String adTagUrl() {
    return this.adTagUrl;
  }

  @Override
  public final String assetKey() {
    return this.assetKey;
  }

  @Override
  public final String authToken() {
    return this.authToken;
  }

  @Override
  public final String contentSourceId() {
    return this.contentSourceId;
  }

  @Override
  public final String videoId() {
    return this.videoId;
  }

  @Override
  public final String apiKey() {
    return this.apiKey;
  }

  /**
   * Returns the stored map itself, so a caller can modify it and thereby alter this request's
   * equality and hash after it has been placed in a hash-based collection.
   */
  @Override
  public final Map<String, String> adTagParameters() {
    return this.adTagParameters;
  }

  @Override
  public final String env() {
    return this.env;
  }

  @Override
  public final String network() {
    return this.network;
  }

  @Override
  public final VideoPlayTypes.VideoPlayActivation videoPlayActivation() {
    return this.videoPlayActivation;
  }

  /**
   * May return null; unboxing the result directly into a float would throw NullPointerException
   * when no duration was set.
   */
  @Override
  public final Float contentDuration() {
    return this.contentDuration;
  }

  @Override
  public final List<String> contentKeywords() {
    return this.contentKeywords;
  }

  @Override
  public final String contentTitle() {
    return this.contentTitle;
  }

  @Override
  public final Float vastLoadTimeout() {
    return this.vastLoadTimeout;
  }

  @Override
  public final Map<String, String> companionSlots() {
    return this.companionSlots;
  }

  @Override
  public final Map<String, String> extraParameters() {
    return this.extraParameters;
  }

  @Override
  public final ImaSdkSettings settings() {
    return this.settings;
  }

  @Override
  public final AppInfoTypes.MarketAppInfo marketAppInfo() {
    return this.marketAppInfo;
  }

  /**
   * Returns the wrapper as stored, so null means the value was never supplied.
   */
  @Override
  public final Boolean isTv() {
    return this.isTv;
  }

  @Override
  public final String msParameter() {
    return this.msParameter;
  }

  @Override
  public final Boolean isAdContainerAttachedToWindow() {
    return this.isAdContainerAttachedToWindow;
  }

  @Override
  public final com.google.ads.interactivemedia.v3.impl.data.a.a_2 adContainerBounds() {
    return this.adContainerBounds;
  }

  @Override
  public final String streamActivityMonitorId() {
    return this.streamActivityMonitorId;
  }

  @Override
  public final String rdid() {
    return this.rdid;
  }

  @Override
  public final String idType() {
    return this.idType;
  }

  @Override
  public final String isLat() {
    return this.isLat;
  }

  @Override
  public final String toString() {
    // Lists every field in declaration order using string concatenation, so a null field prints as
    // "null" and maps and lists print through their own toString, for example "adTagUrl=null, "
    // when no tag URL was set.
    return "GsonAdsRequest{"
        + "adsResponse=" + adsResponse + ", "
        + "adTagUrl=" + adTagUrl + ", "
        + "assetKey=" + assetKey + ", "
        + "authToken=" + authToken + ", "
        + "contentSourceId=" + contentSourceId + ", "
        + "videoId=" + videoId + ", "
        + "apiKey=" + apiKey + ", "
        + "adTagParameters=" + adTagParameters + ", "
        + "env=" + env + ", "
        + "network=" + network + ", "
        + "videoPlayActivation=" + videoPlayActivation + ", "
        + "contentDuration=" + contentDuration + ", "
        + "contentKeywords=" + contentKeywords + ", "
        + "contentTitle=" + contentTitle + ", "
        + "vastLoadTimeout=" + vastLoadTimeout + ", "
        + "companionSlots=" + companionSlots + ", "
        + "extraParameters=" + extraParameters + ", "
        + "settings=" + settings + ", "
        + "marketAppInfo=" + marketAppInfo + ", "
        + "isTv=" + isTv + ", "
        + "msParameter=" + msParameter + ", "
        + "isAdContainerAttachedToWindow=" + isAdContainerAttachedToWindow + ", "
        + "adContainerBounds=" + adContainerBounds + ", "
        + "streamActivityMonitorId=" + streamActivityMonitorId + ", "
        + "rdid=" + rdid + ", "
        + "idType=" + idType + ", "
        + "isLat=" + isLat
        + "}";
  }

  /**
   * Compares against any k, not only h, by reading the other side through its accessors, so
   * another k implementation holding equal values compares equal; the comparison is symmetric only
   * if that implementation follows the same rule.
   */
  @Override
  public final boolean equals(Object obj) {
    // Identity shortcut: skips all 27 comparisons when an object is compared with itself.
    if (obj == this) {
      return true;
    }
    // Also covers null, since instanceof is false for null, so equals(null) returns false without
    // any further checks.
    if (!(obj instanceof k)) {
      return false;
    }
    k that = (k) obj;
    // Each clause treats two nulls as equal and otherwise delegates to the field's equals; for the
    // Float fields this means NaN equals NaN while 0.0f and -0.0f differ, as defined by
    // Float.equals. The && chain stops at the first differing field.
    return ((this.adsResponse == null) ? (that.adsResponse() == null) : this.adsResponse.equals(that.adsResponse()))
         && ((this.adTagUrl == null) ? (that.adTagUrl() == null) : this.adTagUrl.equals(that.adTagUrl()))
         && ((this.assetKey == null) ? (that.assetKey() == null) : this.assetKey.equals(that.assetKey()))
         && ((this.authToken == null) ? (that.authToken() == null) : this.authToken.equals(that.authToken()))
         && ((this.contentSourceId == null) ? (that.contentSourceId() == null) : this.contentSourceId.equals(that.contentSourceId()))
         && ((this.videoId == null) ? (that.videoId() == null) : this.videoId.equals(that.videoId()))
         && ((this.apiKey == null) ? (that.apiKey() == null) : this.apiKey.equals(that.apiKey()))
         && ((this.adTagParameters == null) ? (that.adTagParameters() == null) : this.adTagParameters.equals(that.adTagParameters()))
         && ((this.env == null) ? (that.env() == null) : this.env.equals(that.env()))
         && ((this.network == null) ? (that.network() == null) : this.network.equals(that.network()))
         && ((this.videoPlayActivation == null) ? (that.videoPlayActivation() == null) : this.videoPlayActivation.equals(that.videoPlayActivation()))
         && ((this.contentDuration == null) ? (that.contentDuration() == null) : this.contentDuration.equals(that.contentDuration()))
         && ((this.contentKeywords == null) ? (that.contentKeywords() == null) : this.contentKeywords.equals(that.contentKeywords()))
         && ((this.contentTitle == null) ? (that.contentTitle() == null) : this.contentTitle.equals(that.contentTitle()))
         && ((this.vastLoadTimeout == null) ? (that.vastLoadTimeout() == null) : this.vastLoadTimeout.equals(that.vastLoadTimeout()))
         && ((this.companionSlots == null) ? (that.companionSlots() == null) : this.companionSlots.equals(that.companionSlots()))
         && ((this.extraParameters == null) ? (that.extraParameters() == null) : this.extraParameters.equals(that.extraParameters()))
         && ((this.settings == null) ? (that.settings() == null) : this.settings.equals(that.settings()))
         && ((this.marketAppInfo == null) ? (that.marketAppInfo() == null) : this.marketAppInfo.equals(that.marketAppInfo()))
         && ((this.isTv == null) ? (that.isTv() == null) : this.isTv.equals(that.isTv()))
         && ((this.msParameter == null) ? (that.msParameter() == null) : this.msParameter.equals(that.msParameter()))
         && ((this.isAdContainerAttachedToWindow == null) ? (that.isAdContainerAttachedToWindow() == null) : this.isAdContainerAttachedToWindow.equals(that.isAdContainerAttachedToWindow()))
         && ((this.adContainerBounds == null) ? (that.adContainerBounds() == null) : this.adContainerBounds.equals(that.adContainerBounds()))
         && ((this.streamActivityMonitorId == null) ? (that.streamActivityMonitorId() == null) : this.streamActivityMonitorId.equals(that.streamActivityMonitorId()))
         && ((this.rdid == null) ? (that.rdid() == null) : this.rdid.equals(that.rdid()))
         && ((this.idType == null) ? (that.idType() == null) : this.idType.equals(that.idType()))
         && ((this.isLat == null) ? (that.isLat() == null) : this.isLat.equals(that.isLat()));
  }

  /**
   * Must stay consistent with equals: it hashes the same fields through the same null-to-zero
   * rule, so equal requests always produce equal hashes; adding a field to one method without the
   * other breaks that.
   */
  @Override
  public final int hashCode() {
    // Seed of 1; before each field the running value is multiplied by the prime 1000003, then the
    // field's hash is XORed in, so field order affects the result.
    int h = 1;
    // Multiplication wraps on int overflow, which is expected: with adsResponse null, h goes 1 to
    // 1000003, and the next multiply gives 1000006000009 mod 2^32, which is -721379959 as a signed
    // int.
    h *= 1000003;
    // A null field contributes 0, so a null field and a field whose own hash is 0 cannot be told
    // apart here; equals still separates them.
    h ^= (this.adsResponse == null) ? 0 : this.adsResponse.hashCode();
    h *= 1000003;
    h ^= (this.adTagUrl == null) ? 0 : this.adTagUrl.hashCode();
    h *= 1000003;
    h ^= (this.assetKey == null) ? 0 : this.assetKey.hashCode();
    h *= 1000003;
    h ^= (this.authToken == null) ? 0 : this.authToken.hashCode();
    h *= 1000003;
    h ^= (this.contentSourceId == null) ? 0 : this.contentSourceId.hashCode();
    h *= 1000003;
    h ^= (this.videoId == null) ? 0 : this.videoId.hashCode();
    h *= 1000003;
    h ^= (this.apiKey == null) ? 0 : this.apiKey.hashCode();
    h *= 1000003;
    h ^= (this.adTagParameters == null) ? 0 : this.adTagParameters.hashCode();
    h *= 1000003;
    h ^= (this.env == null) ? 0 : this.env.hashCode();
    h *= 1000003;
    h ^= (this.network == null) ? 0 : this.network.hashCode();
    h *= 1000003;
    h ^= (this.videoPlayActivation == null) ? 0 : this.videoPlayActivation.hashCode();
    h *= 1000003;
    h ^= (this.contentDuration == null) ? 0 : this.contentDuration.hashCode();
    h *= 1000003;
    h ^= (this.contentKeywords == null) ? 0 : this.contentKeywords.hashCode();
    h *= 1000003;
    h ^= (this.contentTitle == null) ? 0 : this.contentTitle.hashCode();
    h *= 1000003;
    h ^= (this.vastLoadTimeout == null) ? 0 : this.vastLoadTimeout.hashCode();
    h *= 1000003;
    h ^= (this.companionSlots == null) ? 0 : this.companionSlots.hashCode();
    h *= 1000003;
    h ^= (this.extraParameters == null) ? 0 : this.extraParameters.hashCode();
    h *= 1000003;
    h ^= (this.settings == null) ? 0 : this.settings.hashCode();
    h *= 1000003;
    h ^= (this.marketAppInfo == null) ? 0 : this.marketAppInfo.hashCode();
    h *= 1000003;
    h ^= (this.isTv == null) ? 0 : this.isTv.hashCode();
    h *= 1000003;
    h ^= (this.msParameter == null) ? 0 : this.msParameter.hashCode();
    h *= 1000003;
    h ^= (this.isAdContainerAttachedToWindow == null) ? 0 : this.isAdContainerAttachedToWindow.hashCode();
    h *= 1000003;
    h ^= (this.adContainerBounds == null) ? 0 : this.adContainerBounds.hashCode();
    h *= 1000003;
    h ^= (this.streamActivityMonitorId == null) ? 0 : this.streamActivityMonitorId.hashCode();
    h *= 1000003;
    h ^= (this.rdid == null) ? 0 : this.rdid.hashCode();
    h *= 1000003;
    h ^= (this.idType == null) ? 0 : this.idType.hashCode();
    h *= 1000003;
    h ^= (this.isLat == null) ? 0 : this.isLat.hashCode();
    // For a request with every field null, the result depends only on the 27 multiplications, so
    // all such empty requests share one hash, matching their equality.
    return h;
  }

  /**
   * Mutable builder: every setter stores its argument and returns this so calls can be chained,
   * and build() may be called repeatedly, with each call producing a new request that shares the
   * builder's current map and list references.
   */
  static final class a implements k.a {
    /**
     * Builder fields mirror the request's fields one to one and start as null; build() passes them
     * through unchanged, so an unset field yields a null accessor result.
     */
    private String adsResponse;

    private String adTagUrl;

    private String assetKey;

    private String authToken;

    private String contentSourceId;

    private String videoId;

    private String apiKey;

    private Map<String, String> adTagParameters;

    private String env;

    private String network;

    private VideoPlayTypes.VideoPlayActivation videoPlayActivation;

    private Float contentDuration;

    private List<String> contentKeywords;

    private String contentTitle;

    private Float vastLoadTimeout;

    private Map<String, String> companionSlots;

    private Map<String, String> extraParameters;

    private ImaSdkSettings settings;

    private AppInfoTypes.MarketAppInfo marketAppInfo;

    private Boolean isTv;

    private String msParameter;

    private Boolean isAdContainerAttachedToWindow;

    private com.google.ads.interactivemedia.v3.impl.data.a.a_2 adContainerBounds;

    private String streamActivityMonitorId;

    private String rdid;

    private String idType;

    private String isLat;

    /**
     * Package-private, so only code in this package can start a builder.
     */
    a() {
    }

    /**
     * Setters accept null and simply overwrite any earlier value, so the last call for a field
     * wins, for example adsResponse("x") followed by adsResponse(null) leaves it null.
     */
    @Override
    public final k.a adsResponse(String adsResponse) {
      this.adsResponse = adsResponse;
      return this;
    }

    @Override
    public final k.a adTagUrl(String adTagUrl) {
      this.adTagUrl = adTagUrl;
      return this;
    }

    @Override
    public final k.a assetKey(String assetKey) {
      this.assetKey = assetKey;
      return this;
    }

    @Override
    public final k.a authToken(String authToken) {
      this.authToken = authToken;
      return this;
    }

    @Override
    public final k.a contentSourceId(String contentSourceId) {
      this.contentSourceId = contentSourceId;
      return this;
    }

    @Override
    public final k.a videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    @Override
    public final k.a apiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    /**
     * Stores the caller's map reference without copying; changing that map before build() changes
     * what the built request holds, and changing it after build() changes that request as well.
     */
    @Override
    public final k.a adTagParameters(Map<String, String> adTagParameters) {
      this.adTagParameters = adTagParameters;
      return this;
    }

    @Override
    public final k.a env(String env) {
      this.env = env;
      return this;
    }

    @Override
    public final k.a network(String network) {
      this.network = network;
      return this;
    }

    @Override
    public final k.a videoPlayActivation(VideoPlayTypes.VideoPlayActivation videoPlayActivation) {
      this.videoPlayActivation = videoPlayActivation;
      return this;
    }

    @Override
    public final k.a contentDuration(Float contentDuration) {
      this.contentDuration = contentDuration;
      return this;
    }

    @Override
    public final k.a contentKeywords(List<String> contentKeywords) {
      this.contentKeywords = contentKeywords;
      return this;
    }

    @Override
    public final k.a contentTitle(String contentTitle) {
      this.contentTitle = contentTitle;
      return this;
    }

    @Override
    public final k.a vastLoadTimeout(Float vastLoadTimeout) {
      this.vastLoadTimeout = vastLoadTimeout;
      return this;
    }

    @Override
    public final k.a companionSlots(Map<String, String> companionSlots) {
      this.companionSlots = companionSlots;
      return this;
    }

    @Override
    public final k.a extraParameters(Map<String, String> extraParameters) {
      this.extraParameters = extraParameters;
      return this;
    }

    @Override
    public final k.a settings(ImaSdkSettings settings) {
      this.settings = settings;
      return this;
    }

    @Override
    public final k.a marketAppInfo(AppInfoTypes.MarketAppInfo marketAppInfo) {
      this.marketAppInfo = marketAppInfo;
      return this;
    }

    @Override
    public final k.a isTv(Boolean isTv) {
      this.isTv = isTv;
      return this;
    }

    @Override
    public final k.a msParameter(String msParameter) {
      this.msParameter = msParameter;
      return this;
    }

    @Override
    public final k.a isAdContainerAttachedToWindow(Boolean isAdContainerAttachedToWindow) {
      this.isAdContainerAttachedToWindow = isAdContainerAttachedToWindow;
      return this;
    }

    @Override
    public final k.a adContainerBounds(com.google.ads.interactivemedia.v3.impl.data.a.a_2 adContainerBounds) {
      this.adContainerBounds = adContainerBounds;
      return this;
    }

    @Override
    public final k.a streamActivityMonitorId(String streamActivityMonitorId) {
      this.streamActivityMonitorId = streamActivityMonitorId;
      return this;
    }

    @Override
    public final k.a rdid(String rdid) {
      this.rdid = rdid;
      return this;
    }

    @Override
    public final k.a idType(String idType) {
      this.idType = idType;
      return this;
    }

    @Override
    public final k.a isLat(String isLat) {
      this.isLat = isLat;
      return this;
    }

    /**
     * Performs no validation or defaulting and returns the result typed as k; several builds from
     * one builder produce separate but equal objects as long as no setter is called between them.
     */
    @Override
    public final k build() {
      // Argument order here must line up with the constructor's parameter order; since many are
      // Strings, only that order keeps, say, rdid and idType from being swapped.
      return new h(
          this.adsResponse,
          this.adTagUrl,
          this.assetKey,
          this.authToken,
          this.contentSourceId,
          this.videoId,
          this.apiKey,
          this.adTagParameters,
          this.env,
          this.network,
          this.videoPlayActivation,
          this.contentDuration,
          this.contentKeywords,
          this.contentTitle,
          this.vastLoadTimeout,
          this.companionSlots,
          this.extraParameters,
          this.settings,
          this.marketAppInfo,
          this.isTv,
          this.msParameter,
          this.isAdContainerAttachedToWindow,
          this.adContainerBounds,
          this.streamActivityMonitorId,
          this.rdid,
          this.idType,
          this.isLat);
    }
  }
}
