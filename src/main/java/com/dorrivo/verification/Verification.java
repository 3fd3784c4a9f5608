/*
 * Parses verification entries from an XML document into objects that hold a vendor, a script
 * resource text and a parameters text. The static parser uses XPath to find every Verification
 * element under AdVerifications. It skips entries without a non-empty vendor attribute, then reads
 * two known child elements by name into the new object.
 */
package com.dorrivo.verification;

import com.dorrivo.Dorrivo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.XmlUtils;

public class Verification {
    private static final String TAG = Verification.class.getSimpleName();

    public String vendor = null;
    public String javaScriptResource = null;
    public String verificationParameters = null;

    public Verification() {

    }

    /**
     * Returns null if the XPath lookup yields no node list or throws before the list exists. An
     * exception later is logged, and the entries gathered so far are returned.
     */
    public static List<Verification> parseVerifications(Document document) {
        List<Verification> verifications = null;

        try {
            XPath xPath = XPathFactory.newInstance().newXPath();
            NodeList nodeList = (NodeList) xPath.evaluate("//AdVerifications/Verification", document, XPathConstants.NODESET);
            if (nodeList == null) {
                return verifications;
            }

            verifications = new ArrayList<Verification>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node verificationNode = nodeList.item(i);

                Verification verification = new Verification();
                verification.vendor = verificationNode.getAttributes().getNamedItem("vendor") == null ? null : verificationNode.getAttributes().getNamedItem("vendor").getNodeValue();
                // Entries with a missing or empty vendor are dropped rather than added with a null
                // vendor.
                if (verification.vendor == null || verification.vendor.length() == 0) {
                    continue;
                }

                NodeList childNodeList = verificationNode.getChildNodes();

                for (int j = 0; j < childNodeList.getLength(); j++) {
                    Node childNode = childNodeList.item(j);
                    String nodeName = childNode.getNodeName();

                    // Names are matched ignoring case; if a child element repeats, the text of the
                    // last one wins, and a missing one leaves the field null.
                    if (nodeName.equalsIgnoreCase("JavaScriptResource")) {
                        verification.javaScriptResource = XmlUtils.getText(childNode);
                    }
                    else if (nodeName.equalsIgnoreCase("VerificationParameters")) {
                        verification.verificationParameters = XmlUtils.getText(childNode);
                    }
                }

                verifications.add(verification);
            }
        }
        catch (Exception e) {
            Dorrivo.e(TAG, "getVerifications", e);
        }

        return verifications;
    }
}
