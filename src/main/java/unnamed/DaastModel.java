/*
 * Wraps a parsed DAAST DOM document and pulls ad data out of it on demand with XPath: title,
 * description, duration, companion resource and click-through, interactions, impression and error
 * URLs, tracking URLs grouped by event or by progress offset, and the media file list. Most
 * getters return their cached field when it holds a non-empty value and otherwise query the
 * document, caching only a non-empty result, so an absent element is queried again on each call.
 * validate fills every cache in one pass and rejects the ad when no media file parses or none is
 * selected.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class DaastModel {
	private static String	TAG = "DAASTModel";
	
    /**
     * Source of every XPath query; set once by the constructor and never replaced.
     */
    private Document		document = null;
	
	/**
	 * Kept for callers; none of the extraction methods read it.
	 */
	public String	sourceUrl = null;
	
	/**
	 * Lazily filled caches for the getters below; null, empty or, for durationSeconds, 0 means not
	 * yet found.
	 */
	private String 	duration = null;
	private int		durationSeconds = 0;
	private String 	title = null;
	private String 	description = null;
	private String 	staticResource = null;
	private String 	companionClickThrough = null;
	private AdInteractions	interactions = null;
	/**
	 * All MediaFile entries parsed from the document; selectMediaFile removes entries in place
	 * from this same list.
	 */
	private List<MediaFile> mediaFiles = null;
	/**
	 * The file chosen by selectMediaFile; once set it is returned without filtering again.
	 */
	private MediaFile mediaFile = null;
	private List<String>	impressions = null;	
	private List<String>	errors = null;
	private HashMap<TrackingEventType, List<String>>		trackingEvents = null;
	/**
	 * Keyed by the integer offset computed in getProgressTrackingEvents; several URLs can share
	 * one key.
	 */
	private HashMap<Integer, List<String>>		progressTrackingEvents = null;
	
	/**
	 * Runs every getter once so the caches are filled, then requires at least one parsed media
	 * file and a selected one with a non-empty value; either failure returns false. mediaFiles is
	 * parsed before selectMediaFile so selection filters the freshly parsed list.
	 */
	public final boolean validate() {		
		try {			
			this.title = getTitle();
			this.description = getDescription();			
			this.duration = getDuration();
			this.durationSeconds = getDurationSeconds();
			this.staticResource = getStaticResource();			
			this.companionClickThrough = getCompanionClickThrough();			
			this.interactions = getInteractions();
			this.impressions = getImpressions();
			this.errors = getErrors();
			this.trackingEvents = getTrackingEvents();
			this.progressTrackingEvents = getProgressTrackingEvents();
			this.mediaFiles = parseMediaFiles();
			if (mediaFiles == null || mediaFiles.size() == 0) {
				return false;
			}
			this.mediaFile = selectMediaFile();
			if (mediaFile == null || mediaFile.value == null || mediaFile.value.length() == 0) {
				return false;
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}
		return true;
	}
	/**
	 * Filters and ranks the media files: entries with an empty type or empty value are removed
	 * from mediaFiles itself, the rest are sorted with MediaFilter's PriorityComparator, and the
	 * first one the filter reports as supported is chosen and cached. Returns null when none
	 * qualifies, and an exception also yields null.
	 */
	public final MediaFile selectMediaFile() {
		MediaFile	ret = null;
		
		try {
			// A cached choice skips filtering, so later changes to mediaFiles do not affect it.
			if (mediaFile != null) {
				return mediaFile;
			}
			// When called before validate, the list is parsed here; parseMediaFiles caches it when
			// non-empty.
			if (mediaFiles == null) {
				mediaFiles = parseMediaFiles();
			}
			if (mediaFiles != null) {
				MediaFilter filter = new MediaFilter();
				if (mediaFiles != null) {
					// Drop media files that have no type or no data url
					Iterator<MediaFile> itr = mediaFiles.iterator();
					while (itr.hasNext()) {
						MediaFile mf = itr.next();
						// TextUtils.isEmpty treats null and the empty string alike, so both a
						// missing type attribute and an empty one drop the entry.
						if (TextUtils.isEmpty(mf.type)) {
							DaastLog.logDebug();
							itr.remove();
						}
						else if (TextUtils.isEmpty(mf.value)) {
							DaastLog.logDebug();
							itr.remove();
						}
					}
					if (mediaFiles.size() != 0) {
						Collections.sort(mediaFiles, filter.new PriorityComparator());
						DaastLog.logDebug();
						// Order decides the pick: if the sorted list is A, B, C and only B and C
						// are supported, B is chosen.
						Iterator<MediaFile> candidates = mediaFiles.iterator();
						while (candidates.hasNext()) {
							MediaFile mf = candidates.next();
							if (filter.isSupportedMedia(mf)) {
								ret = mf;
								break;
							}
						}
					}					
				}
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
			
			ret = null;
		}
		if (ret != null) {
			mediaFile = ret;
		}		
		return ret;
	}
	/**
	 * Builds one MediaFile per MediaFile element in document order, copying its attributes and
	 * text; missing numeric attributes become 0, missing boolean ones false, missing strings null.
	 * A non-empty result replaces the mediaFiles cache; an empty one is returned but not cached.
	 */
	private List<MediaFile> parseMediaFiles() {
		List<MediaFile>	mvAvailableMediaFiles = null;
		
		try {
			DaastLog.logDebug();
			
			// A cached list is only returned when the query yields no node list
			if (mediaFiles != null && mediaFiles.size() != 0) {
				mvAvailableMediaFiles = mediaFiles;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//MediaFile", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return mvAvailableMediaFiles;
	        }
        	// A fresh list is built on every query, so entries already removed by selectMediaFile
        	// come back if this runs again.
        	mvAvailableMediaFiles = new ArrayList<MediaFile>();
	        for (int i = 0; i < serverResponse.getLength(); i++) {
	        	MediaFile mediaFile = new MediaFile();
                Node node = serverResponse.item(i);
                NamedNodeMap attributes = node.getAttributes();
                String apiFramework = null;
                Node nd = attributes.getNamedItem("apiFramework");
                if (nd == null) {
                	apiFramework = null;
                }
                else {
                	apiFramework = nd.getNodeValue();
                }
                mediaFile.apiFramework = apiFramework;
                int bitrate = 0;
                nd = attributes.getNamedItem("bitrate");
                if (nd == null) {
                	bitrate = 0;
                }
                else {
                	// A non-numeric value is read as 0, the same as a missing one.
                	bitrate = parseIntOrZero(nd.getNodeValue());
                }                
                mediaFile.bitrate = bitrate;
                String delivery = null;
                nd = attributes.getNamedItem("delivery");
                if (nd == null) {
                	delivery = null;
                }
                else {
                	delivery = nd.getNodeValue();
                }
                mediaFile.delivery = delivery;
                int height = 0;
                nd = attributes.getNamedItem("height");
                if (nd == null) {
                	height = 0;
                }
                else {
                	height = parseIntOrZero(nd.getNodeValue());
                }
                mediaFile.height = height;
                String idString = null;
                nd = attributes.getNamedItem("id");
                if (nd == null) {
                	idString = null;
                }
                else {
                	idString = nd.getNodeValue();
                }
                mediaFile.id = idString;
                boolean maintainAspectRatio = false;
                nd = attributes.getNamedItem("maintainAspectRatio");
                if (nd == null) {
                	maintainAspectRatio = false;
                }
                else {
                	// Boolean.valueOf is true only for the text true in any letter case, so values
                	// like 1 or yes read as false.
                	maintainAspectRatio = Boolean.valueOf(nd.getNodeValue());
                }                
                mediaFile.maintainAspectRatio = maintainAspectRatio;
                boolean scalable = false;
                nd = attributes.getNamedItem("scalable");
                if (nd == null) {
                	scalable = false;
                }
                else {
                	scalable = Boolean.valueOf(nd.getNodeValue());
                }
                mediaFile.scalable = scalable;
                String type = null;
                nd = attributes.getNamedItem("type");
                if (nd == null) {
                	type = null;
                }
                else {
                	type = nd.getNodeValue();
                }
                mediaFile.type = type;                
                int width = 0;
                nd = attributes.getNamedItem("width");
                if (nd == null) {
                	width = 0;
                }
                else {
                	width = parseIntOrZero(nd.getNodeValue());
                }
                mediaFile.width = width;                
                // The element text becomes value, which selectMediaFile requires to be non-empty.
                mediaFile.value = XmlUtils.getTextContent(node);
                mvAvailableMediaFiles.add(mediaFile);
	        }
	        if (mvAvailableMediaFiles.size() != 0) {
	        	this.mediaFiles = mvAvailableMediaFiles;
	        }
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}
		return mvAvailableMediaFiles;
	}
	/**
	 * Collects children of every AdInteractions element into one AdInteractions object; child
	 * names match ignoring case, ClickTracking and CustomClick texts accumulate in document order,
	 * and for ClickThrough the last one wins. Unlike the other getters, the result is cached even
	 * when no element matched, leaving an empty object.
	 */
	public final AdInteractions getInteractions() {
		AdInteractions	ret = null;
		
		try {
			DaastLog.logDebug();
			
			// Any earlier result, even one holding no data, is returned without querying again.
			if (interactions != null) {
				return interactions;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//AdInteractions", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return null;
	        }
	        ret = new AdInteractions();
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);
                NodeList children = node.getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {	                
	    	        Node child = children.item(j);
	    	        String name = child.getNodeName();
	    	        if (name.equalsIgnoreCase("ClickTracking")) {
	    	        	String data = XmlUtils.getTextContent(child);
	    	        	ret.getClickTrackings().add(data);
	    	        }
	    	        else if (name.equalsIgnoreCase("ClickThrough")) {
	    	        	String data = XmlUtils.getTextContent(child);
	    	        	ret.clickThrough = data;
	    	        }
	    	        else if (name.equalsIgnoreCase("CustomClick")) {
	    	        	String data = XmlUtils.getTextContent(child);
	    	        	// customClicks is created only on the first CustomClick, so it stays null
	    	        	// when there are none.
	    	        	if (ret.customClicks == null) {
	    	        		ret.customClicks = new ArrayList<String>();
	    	        	}
	    	        	ret.customClicks.add(data);
	    	        }	    	        
                }
	        }
	        interactions = ret;
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}		
		return ret;
	}	
	
	
	/**
	 * Stores the document and URL only; nothing is extracted until a getter or validate runs.
	 */
	public DaastModel(Document doc, String url) {
		this.document = doc;
		
		this.sourceUrl = url;
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on null, non-numeric or out-of-int-range text,
	 * all of which map to 0; for example 128kbps and 3000000000 both give 0, while -5 stays -5.
	 */
	private static int parseIntOrZero(String value) {
		try {
			return Integer.valueOf(value).intValue();
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Returns the text of every node matching the expression, in document order, as a new list;
	 * empty when nothing matches and null if the query throws.
	 */
	private List<String> getNodeTexts(String expression) {
		List<String> rv = null;
		
		try {
			DaastLog.logDebug();
			
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate(expression, document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        rv = new ArrayList<String>();
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	       
                String data = XmlUtils.getTextContent(node);	            
                rv.add(data);
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Converts the duration text with TimeUtils.parseSeconds and caches only a positive value, so
	 * a missing or zero duration is recomputed on each call and returns 0.
	 */
	private int getDurationSeconds() {
		int mDurationSeconds = 0;
		
		try {
			DaastLog.logDebug();
			
			if (durationSeconds > 0) {
				return durationSeconds;
			}
			String dur = getDuration();
			if (dur != null && dur.length() != 0) {
				mDurationSeconds = TimeUtils.parseSeconds(dur);
			}
			if (mDurationSeconds > 0) {
				durationSeconds = mDurationSeconds;
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
			
			mDurationSeconds = 0;
		}
		return mDurationSeconds;
	}
	
	/**
	 * Keeps the text of the last Description element, even when that text is empty; only a
	 * non-empty result is cached. For example, a first Description of Intro and an empty second
	 * one return the empty string and cache nothing.
	 */
	public final String getDescription() {
		String rv = null;
		
		try {
			DaastLog.logDebug();
			
			if (description != null && description.length() != 0) {
				return description;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//Description", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	            
                rv = XmlUtils.getTextContent(node);
	        }
	        if (rv != null && rv.length() != 0) {
	        	description = rv;
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Same last-match rule as getDescription, applied to AdTitle.
	 */
	public final String getTitle() {
		String rv = null;
		
		try {
			DaastLog.logDebug();
			
			if (title != null && title.length() != 0) {
				return title;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//AdTitle", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	            
                rv = XmlUtils.getTextContent(node);
	        }
	        if (rv != null && rv.length() != 0) {
	        	title = rv;
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Unlike the title and description getters, takes the first Duration with non-empty text: an
	 * empty first element followed by 00:00:30 yields 00:00:30.
	 */
	public final String getDuration() {
		String rv = null;
		
		try {
			DaastLog.logDebug();
			
			if (duration != null && duration.length() != 0) {
				return duration;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//Duration", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	            
                rv = XmlUtils.getTextContent(node);
                if (rv != null && rv.length() != 0) {
                	break;
                }
	        }
	        if (rv != null && rv.length() != 0) {
	        	duration = rv;
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Impression texts from anywhere in the document via getNodeTexts; an empty list is returned
	 * but not cached.
	 */
	public final List<String> getImpressions() {
		List<String>	ret = null;

		try {
			DaastLog.logDebug();
			
			if (impressions != null && impressions.size() != 0) {
				return impressions;
			}
			ret = getNodeTexts("//Impression");
			if (ret != null && ret.size() != 0) {
				impressions = ret;
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
			
			ret = null;
		}
		return ret;
	}
	/**
	 * Same as getImpressions, for Error elements.
	 */
	public final List<String> getErrors() {
		List<String>	ret = null;
		
		try {
			DaastLog.logDebug();

			if (errors != null && errors.size() != 0) {
				return errors;
			}
			ret = getNodeTexts("//Error");
			if (ret != null && ret.size() != 0) {
				errors = ret;
			}
		}
		catch (Exception e) {
			DaastLog.logFatal();
			
			ret = null;
		}
		return ret;
	}
	/**
	 * Last StaticResource text wins, as in getDescription.
	 */
	public final String getStaticResource() {
		String rv = null;
		
		try {
			DaastLog.logDebug();

			if (staticResource != null && staticResource.length() != 0) {
				return staticResource;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//StaticResource", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	            
                rv = XmlUtils.getTextContent(node);
	        }
	        if (rv != null && rv.length() != 0) {
	        	staticResource = rv;
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Last CompanionClickThrough text wins, as in getDescription.
	 */
	public final String getCompanionClickThrough() {
		String rv = null;
		
		try {
			DaastLog.logDebug();

			if (companionClickThrough != null && companionClickThrough.length() != 0) {
				return companionClickThrough;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("//CompanionClickThrough", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return rv;
	        }
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);	            
                rv = XmlUtils.getTextContent(node);
	        }
	        if (rv != null && rv.length() != 0) {
	        	companionClickThrough = rv;
	        }
		} catch (Exception e) {
			DaastLog.logFatal();
		}
	    return rv;
	}
	/**
	 * Groups tracking URLs by event name, in document order within each event. Only the four
	 * listed absolute paths are searched, under InLine or Wrapper and Linear or NonLinearAds
	 * creatives; the union returns matches in document order.
	 */
	public final HashMap<TrackingEventType, List<String>> getTrackingEvents() {
		HashMap<TrackingEventType, List<String>>	ret = null;
		
		try {
			DaastLog.logDebug();

			if (trackingEvents != null && trackingEvents.size() != 0) {
				return trackingEvents;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        // The paths start at the DAASTS root, so a document whose root element has another
	        // name yields no tracking events.
	        NodeList serverResponse = (NodeList)xpath.evaluate("/DAASTS/DAAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/InLine/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/Wrapper/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return null;
	        }
	        ret = new HashMap<TrackingEventType, List<String>>();
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);
                NamedNodeMap attrs = node.getAttributes();
                Node nd = attrs.getNamedItem("event");
                // Tracking elements without an event attribute carry no key and are dropped.
                if (nd == null) continue;
                String ev = nd.getNodeValue();
                TrackingEventType	te = null;
                try {
                	// valueOf needs the exact constant name, letter case included; an unknown name
                	// is logged and skipped.
                	te = TrackingEventType.valueOf(ev);
                	// progress entries need an offset and are grouped separately by
                	// getProgressTrackingEvents.
                	if (te == TrackingEventType.progress) continue;
                }
                catch (IllegalArgumentException me) {
                	String warning = "Event:" + ev + " is not valid. Skipping it.";
                	DaastLog.logWarning();
                	continue;
                }
                String data = XmlUtils.getTextContent(node);
                // The first URL for an event creates its list; later ones are appended.
                if (ret.containsKey(te)) {
                	ret.get(te).add(data);
                }
                else {
                	List<String> snap = new ArrayList<String>();
                	snap.add(data);
                	ret.put(te, snap);
                }
	        }
	        if (ret.size() != 0) {
	        	trackingEvents = ret;
	        }
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}
		return ret;
	}
	/**
	 * Runs the same query as getTrackingEvents but keeps only Tracking elements whose event is
	 * exactly progress and that carry an offset attribute, grouping their URLs by the offset
	 * converted to an integer.
	 */
	public final HashMap<Integer, List<String>> getProgressTrackingEvents() {
		HashMap<Integer, List<String>>	ret = null;
		
		try {
			DaastLog.logDebug();

			if (progressTrackingEvents != null && progressTrackingEvents.size() != 0) {
				return progressTrackingEvents;
			}
			XPathFactory xpathFactory = XPathFactory.newInstance();
	        XPath xpath = xpathFactory.newXPath();
	        
	        NodeList serverResponse = (NodeList)xpath.evaluate("/DAASTS/DAAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/InLine/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking|" +
		                													"/DAASTS/DAAST/Ad/Wrapper/Creatives/Creative/NonLinearAds/TrackingEvents/Tracking", document, XPathConstants.NODESET);
	        if (serverResponse == null) {
	        	return null;
	        }
	        ret = new HashMap<Integer, List<String>>();
	        for (int i = 0; i < serverResponse.getLength(); i++) {
                Node node = serverResponse.item(i);
                NamedNodeMap attrs = node.getAttributes();
                Node nd = attrs.getNamedItem("event");
                String ev = nd == null ? null : nd.getNodeValue();
                if (ev == null) continue;
                String temp_offset;
                try {
                	// The match is case-sensitive, so Progress with a capital P is skipped.
                	if (!ev.equals("progress")) continue;
                	Node nd_ofst = attrs.getNamedItem("offset");
                	if (nd_ofst == null) continue;
                	temp_offset = nd_ofst.getNodeValue();
                }
                catch (IllegalArgumentException me) {
                	String warning = "Event:" + ev + " is not valid. Skipping it.";
                	DaastLog.logWarning();
                	continue;
                }
                String data = XmlUtils.getTextContent(node);
                // Offset is either a time ("hh:mm:ss") or a percentage of the duration
                int offset = 0;
                // An offset that is empty or contains neither a colon nor a percent sign keeps key
                // 0, so for example offsets 15 and 5s both land under 0.
                if (temp_offset != null && temp_offset.length() != 0) {                		
                	if (temp_offset.contains(":")) {
                		offset = TimeUtils.parseSeconds(temp_offset);
                	}
                	else if (temp_offset.contains("%")) {                			
                        // A percentage is resolved against the duration text; getDuration is
                        // cached after its first non-empty result, so repeated progress entries do
                        // not query it again.
                        offset = TimeUtils.parsePercentOffset(getDuration(), temp_offset);
                	}
                }
                // Several progress URLs at the same computed offset share one list, in document
                // order.
                if (ret.containsKey(offset)) {
                	ret.get(offset).add(data);
                }
                else {
                	List<String> snap = new ArrayList<String>();
                	snap.add(data);
                	ret.put(offset, snap);
                }
	        }
	        if (ret.size() != 0) {
	        	progressTrackingEvents = ret;
	        }
		}
		catch (Exception e) {
			DaastLog.logFatal();
		}
		return ret;
	}


	
}
