/*
 * Turns the SAX events of an OOXML styles part into CSS declarations: a w:docDefaults element
 * selects "body", a w:style selects "." plus its style id, and the formatting elements inside add
 * declarations to that selector through the inherited styles object. The endElement callback
 * clears the selector, so elements outside a style or the defaults add nothing.
 */
package de.peldatec.documentviewer.android.convert;

import org.xml.sax.Attributes;

/**
 * Reads the styles part of an Office Open XML document (word/styles.xml) into CSS classes named after the style ids
 */
public class DocxPptxStylesHandler extends StylesHandler {

    /**
     * selector of the style being read, null outside of styles and defaults
     */
    private String selector = null;

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        if ("w:docDefaults".equals(qName)) {
            selector = "body";
        } else if ("w:style".equals(qName)) {
            // A style without a w:styleId leaves the selector null, so its formatting elements are
            // skipped.
            final String styleId = attributes.getValue("w:styleId");

            // the paragraphs and runs name their style in their class attribute
            selector = null != styleId ? "." + styleId : null;
        } else if (null != selector) {
            // A missing w:val is null, and for w:b and w:i that means on: only "0" or "false" give
            // normal.
            final String value = attributes.getValue("w:val");

            switch (qName) {
                case "w:b":
                    styles.put(selector, "font-weight: " + ("0".equals(value) || "false".equals(value) ? "normal" : "bold"));
                    break;
                case "w:i":
                    styles.put(selector, "font-style: " + ("0".equals(value) || "false".equals(value) ? "normal" : "italic"));
                    break;
                case "w:u":
                    styles.put(selector, "text-decoration: " + ("none".equals(value) || "0".equals(value) ? "none" : "underline"));
                    break;
                case "w:sz":
                    if (null != value) {
                        // Half-points: "24" becomes 24 / 2 = 12.0, written "12.0pt"; a value that
                        // is not a number throws NumberFormatException.
                        styles.put(selector, "font-size: " + Float.parseFloat(value) / 2 + "pt");
                    }
                    break;
                case "w:color":
                    // "auto" is skipped, so the colour stays unset instead of becoming "#auto".
                    if (null != value && !"auto".equals(value)) {
                        styles.put(selector, "color: #" + value);
                    }
                    break;
                case "w:rFonts": {
                    // The w:ascii font wins over w:hAnsi; with neither, no font-family is added.
                    final String font = null != attributes.getValue("w:ascii") ? attributes.getValue("w:ascii") : attributes.getValue("w:hAnsi");

                    if (null != font) {
                        styles.put(selector, "font-family: " + font);
                    }
                    break;
                }
                case "w:jc":
                    if (null != value) {
                        styles.put(selector, "text-align: " + value);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        if ("w:docDefaults".equals(qName) || "w:style".equals(qName)) {
            // Clearing the selector here keeps formatting that comes after a style from being
            // added to that style's rule.
            selector = null;
        }
    }
}
