package de.peldatec.documentviewer.android.convert;

import android.content.Context;

import java.io.BufferedWriter;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the handlers that turn OOXML parts into HTML: positions, sizes, fonts and colours
 */
public class OOXML2HTMLHandler extends XML2HTMLHandler implements OOXMLTags {

    /**
     * English Metric Units per point
     */
    private static final float EMU_PER_POINT = 12700f;

    /**
     * relationship ids of the part to their targets, e.g. images
     */
    protected final Map<String, String> relationships;

    /**
     * offset and size of the current shape in pt, null while unknown
     */
    protected Float offX, offY, sizeX, sizeY;

    /**
     * Create a new handler
     *
     * @param context       Android context
     * @param writer        where to write the HTML data
     * @param relationships relationship ids of the part to their targets
     */
    public OOXML2HTMLHandler(final Context context, final BufferedWriter writer, final Map<String, String> relationships) {
        super(context, writer);
        this.relationships = relationships;
    }

    /**
     * Forget the offset and size of the previous shape
     */
    protected void clearOffsetAndSize() {
        offX = null;
        offY = null;
        sizeX = null;
        sizeY = null;
    }

    /**
     * @return factor applied to all positions and sizes
     */
    protected float getScaling() {
        return 1.0f;
    }

    /**
     * Convert a font size in half-points into CSS
     *
     * @param halfPoints size as OOXML writes it
     * @return size with unit, e.g. "12pt"
     */
    protected String getFontSize(final String halfPoints) {
        return toCss(Float.parseFloat(halfPoints) / 2 * getScaling()) + "pt";
    }

    /**
     * Get the font family of a w:rFonts element
     *
     * @param attributes attributes of the element
     * @return the first named font, "inherit" if only theme fonts are given
     */
    protected String getFontFamily(final Attributes attributes) {
        for (final String name : new String[]{"w:ascii", "w:hAnsi", "w:cs", "w:eastAsia"}) {
            final String font = attributes.getValue(name);

            if (null != font) {
                return font;
            }
        }
        return "inherit";
    }

    /**
     * Get a colour value as HTML expects it after a '#', or a colour name
     *
     * @param attributes attributes of the element
     * @param name       name of the attribute holding the colour
     * @return the value as OOXML writes it, hexadecimal digits or a colour name; "auto" gives black
     */
    protected String adjustColorValue(final Attributes attributes, final String name) {
        final String value = attributes.getValue(name);

        if (null == value || "auto".equals(value)) {
            return "000000";
        }
        return value;
    }

    /**
     * Convert twentieths of a point (dxa) into points
     *
     * @param twips length in dxa
     * @return length in points
     */
    protected String normalizeDxa(final String twips) {
        return toCss(Float.parseFloat(twips) / 20 * getScaling());
    }

    /**
     * Convert hundredths of a point into points
     *
     * @param hundredths length in 1/100 pt
     * @return length in points
     */
    protected String normalize(final String hundredths) {
        return toCss(Float.parseFloat(hundredths) / 100 * getScaling());
    }

    /**
     * Write a number without a needless fraction
     *
     * @param value number
     * @return e.g. "12" or "10.5"
     */
    private static String toCss(final float value) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }

    /**
     * Convert a length in EMU into points
     *
     * @param emu length as OOXML writes it
     * @return length in points, null if not given
     */
    private static Float emuToPoints(final String emu) {
        return null != emu ? Long.parseLong(emu) / EMU_PER_POINT : null;
    }

    /**
     * Read the offset and size of shapes and pictures; other elements are left to the subclasses
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        final Integer tag = OOXML_TAG_MAP.get(qName);

        if (null != tag) {
            switch (tag) {
                case 17:
                    offX = emuToPoints(attributes.getValue("x"));
                    offY = emuToPoints(attributes.getValue("y"));
                    break;
                case 18:
                case 20:
                    // an a:ext in an extension list carries an uri but no size
                    if (null != attributes.getValue("cx")) {
                        sizeX = emuToPoints(attributes.getValue("cx"));
                        sizeY = emuToPoints(attributes.getValue("cy"));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
