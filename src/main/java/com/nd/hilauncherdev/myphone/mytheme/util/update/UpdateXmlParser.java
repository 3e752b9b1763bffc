/*
 * Reads the trimmed text of the first element with a given tag from an update reply, giving null
 * for a null document or no match.
 */
package com.nd.hilauncherdev.myphone.mytheme.util.update;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 读取更新应答XML
 */
public final class UpdateXmlParser {

    /**
     * 第一个名为 tag 的元素的文本, 没有时为null
     */
    public static String getNodeText(Document document, String tag) {
        if (document == null) {
            return null;
        }
        NodeList nodes = document.getElementsByTagName(tag);
        if (nodes == null || nodes.getLength() == 0) {
            return null;
        }
        // getTextContent joins the text of nested elements too.
        String text = nodes.item(0).getTextContent();
        return text == null ? null : text.trim();
    }
}
