package de.peldatec.documentviewer.android.convert;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the list definitions of a docx document (word/numbering.xml)
 */
public class OOXMLNumberingHandler extends DefaultHandler {

    /**
     * abstract numbering id to its level settings
     */
    private final Map<String, Map<String, Object>> abstractNums = new HashMap<>();
    /**
     * numbering id to its level settings, each list with a map of its own
     */
    private final Map<String, Map<String, Object>> numberings = new HashMap<>();
    /**
     * settings of the abstract numbering being read, null outside of one
     */
    private Map<String, Object> currentAbstract = null;
    /**
     * settings of the numbering being read, null outside of one
     */
    private Map<String, Object> currentNum = null;
    /**
     * level being read
     */
    private String iLvl = null;

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        final String value = attributes.getValue("w:val");

        switch (qName) {
            case "w:abstractNum":
                currentAbstract = new HashMap<>();
                abstractNums.put(attributes.getValue("w:abstractNumId"), currentAbstract);
                break;
            case "w:num":
                currentNum = new HashMap<>();
                numberings.put(attributes.getValue("w:numId"), currentNum);
                break;
            case "w:abstractNumId":
                if (null != currentNum) {
                    // the definitions come before the lists that use them
                    final Map<String, Object> definition = abstractNums.get(value);

                    if (null != definition) {
                        currentNum.putAll(definition);
                    }
                }
                break;
            case "w:lvl":
            case "w:lvlOverride":
                iLvl = attributes.getValue("w:ilvl");
                break;
            case "w:startOverride":
                if (null != currentNum) {
                    currentNum.put("w:start_" + iLvl, value);
                }
                break;
            case "w:start":
                if (null != currentAbstract) {
                    currentAbstract.put("w:start_" + iLvl, value);
                }
                break;
            case "w:numFmt":
                if (null != currentAbstract) {
                    currentAbstract.put("w:numFmt_" + iLvl, value);
                }
                break;
            case "w:lvlText":
                if (null != currentAbstract) {
                    currentAbstract.put("w:lvlTex_" + iLvl, value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        if ("w:abstractNum".equals(qName)) {
            currentAbstract = null;
        } else if ("w:num".equals(qName)) {
            currentNum = null;
        }
    }

    /**
     * @return numbering ids mapped to their settings: "w:numFmt_", "w:start_" and "w:lvlTex_" followed by the level
     */
    public Map<String, Map<String, Object>> getNumberings() {
        return numberings;
    }
}
