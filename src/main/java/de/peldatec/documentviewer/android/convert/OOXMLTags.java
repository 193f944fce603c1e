package de.peldatec.documentviewer.android.convert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Codes of the OOXML elements that the docx and pptx handlers act on
 */
public interface OOXMLTags {

    /**
     * qualified element name (the parsers are not namespace-aware) to the code the handlers switch on
     */
    Map<String, Integer> OOXML_TAG_MAP = createTagMap();

    /**
     * Build the table of element codes
     *
     * @return unmodifiable map of qualified names to codes
     */
    private static Map<String, Integer> createTagMap() {
        final Map<String, Integer> map = new HashMap<>();

        map.put("w:p", 1);
        map.put("w:jc", 2);
        map.put("w:r", 3);
        map.put("w:sz", 4);
        map.put("w:t", 5);
        map.put("w:br", 6);
        map.put("w:vertAlign", 7);
        map.put("w:b", 8);
        map.put("w:i", 9);
        map.put("w:u", 10);
        map.put("w:pStyle", 11);
        map.put("w:hyperlink", 12);
        map.put("w:bookmarkStart", 13);
        map.put("w:tab", 14);
        map.put("a:blip", 15);
        // a DrawingML picture and a VML picture both become an img element
        map.put("w:drawing", 16);
        map.put("w:pict", 16);
        map.put("a:off", 17);
        map.put("a:ext", 18);
        map.put("p:sld", 19);
        map.put("wp:extent", 20);
        map.put("p:sp", 21);
        map.put("p:pic", 22);
        map.put("a:t", 23);
        map.put("a:rPr", 25);
        map.put("a:tbl", 26);
        map.put("a:tr", 27);
        map.put("a:tc", 28);
        map.put("a:gridCol", 29);
        map.put("p:ph", 30);
        map.put("a:p", 31);
        map.put("w:color", 36);
        map.put("w:tbl", 37);
        map.put("w:tr", 38);
        map.put("w:tc", 39);
        map.put("w:body", 40);
        map.put("w:tcW", 41);
        map.put("w:rFonts", 43);
        map.put("a:pPr", 44);
        map.put("w:highlight", 46);
        map.put("w:strike", 47);
        // an embedded object shows as its preview picture; tables in a graphic frame stay tables
        map.put("p:oleObj", 48);
        map.put("w:ilvl", 53);
        map.put("w:numId", 54);
        map.put("v:imagedata", 58);
        map.put("w:rStyle", 59);
        map.put("w:footnoteReference", 77);
        map.put("w:footnoteRef", 78);
        map.put("w:bidi", 79);
        return Collections.unmodifiableMap(map);
    }
}
