/*
 * Converts between an XML property bag and five public connection fields. The string constructor
 * hands the bag to parse, which walks every Property element, reads its Name and the first text of
 * its Value, and stores that text in the matching field. toString goes the other way and always
 * writes all five properties, with the Boolean written as "1" or "0". Fields the bag does not name
 * keep their defaults, so a partial bag still serializes completely.
 */
package com.bo.repo_proxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Class represents the properties of a Data Connection object
 */
public class DataConnectionAttributes {

	public DataConnectionAttributes() throws Exception {

	}

	/**
	 * A null bag throws NullPointerException from getBytes before any parsing happens.
	 */
	public DataConnectionAttributes(String propertyBag) throws Exception {
		parse(propertyBag);
	}

	// -----------------------------
	// Private
	// -----------------------------

	// parse
	private void parse(String propertyBag) throws Exception {
		InputStream is = new ByteArrayInputStream(propertyBag.getBytes("UTF-8"));

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations so no external entities get resolved
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document d = db.parse(is);
		Element docEl = d.getDocumentElement();

		// getElementsByTagName matches descendants at any depth, in document order, so a Property
		// named twice ends up with its last value.
		NodeList properties = docEl.getElementsByTagName("Property");

		for(int i = 0; i < properties.getLength(); ++i)
			processPropertyNode((Element) properties.item(i));
	}

	// processPropertyNode
	private void processPropertyNode(Element e) throws Exception {

		String prop = getPropertyName(e);

		// Names are compared case-sensitively; "RdmsName" fills rdbmsName, and any unrecognised
		// name is skipped without error.
		if(prop.equals("Connect"))
			connect = getStringValue(e);
		else if(prop.equals("NetworkLayer"))
			networkLayer = getStringValue(e);
		else if(prop.equals("RdmsName"))
			rdbmsName = getStringValue(e);
		else if(prop.equals("Param"))
			param = getStringValue(e);
		else if(prop.equals("UseSSO"))
			useSso = getBoolValue(e);
	}

	// getPropertyName
	private String getPropertyName(Element e) throws Exception {

		NodeList nl = e.getElementsByTagName("Name");

		// A Property with no Name element gives a null item here, so the next line throws
		// NullPointerException.
		Element r = (Element) nl.item(0);
		// Takes only the first child node, so a Name that is empty, or has no children, throws.
		Node  m = r.getFirstChild();

		return m.getNodeValue();
	}

	// getBoolValue
	private boolean getBoolValue(Element e) throws Exception {

		String val = getStringValue(e);

		// Only the exact text "0" gives false: "1", "false" and an empty Value (read as "") all
		// give true.
		return !val.equals("0");
	}

	// getStringValue
	private String getStringValue(Element e) throws Exception {

		NodeList nl = e.getElementsByTagName("Value");

		Element r = (Element) nl.item(0);
		Node  m = r.getFirstChild();

		// An empty Value element yields "" rather than throwing, but a Property with no Value
		// element still fails with NullPointerException.
		return m == null ? "" : m.getNodeValue();
	}

	// toString
	public String toString() {

		// Properties are always written in the same order (Param before RdmsName); parse matches
		// by name, so order does not affect reading back.
		StringBuffer s = new StringBuffer();

		// String values are XML-escaped, so parse reads back exactly what was written.
		s.append("<CrystalReports.PropertyBag xmlns=\"http://www.crystaldecisions.com" +
		         "/report\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
		         " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xsi:type=\"Crystal" +
		         "Reports.PropertyBag\" version=\"2\">");

		s.append("<Property><Name>Connect</Name><Value VariantType=\"String\">");
		s.append(escape(connect));
		s.append("</Value></Property>");

		s.append("<Property><Name>NetworkLayer</Name><Value VariantType=\"String\">");
		s.append(escape(networkLayer));
		s.append("</Value></Property>");

		s.append("<Property><Name>Param</Name><Value VariantType=\"String\">");
		s.append(escape(param));
		s.append("</Value></Property>");

		s.append("<Property><Name>RdmsName</Name><Value VariantType=\"String\">");
		s.append(escape(rdbmsName));
		s.append("</Value></Property>");

		s.append("<Property><Name>UseSSO</Name><Value VariantType=\"Boolean\">");
		s.append(useSso ? "1" : "0");
		s.append("</Value></Property>");

		s.append("</CrystalReports.PropertyBag>");

		return s.toString();
	}

	// escape
	private static String escape(String value) {
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. "a<b&c" becomes "a&lt;b&amp;c"; a null field throws NullPointerException.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Members
	public String connect = "";
	public String networkLayer = "";
	public String rdbmsName = "";
	public String param = "";
	public boolean useSso = false;
}
