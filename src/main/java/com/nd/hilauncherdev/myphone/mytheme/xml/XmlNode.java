/*
 * Wraps one DOM node, either a parsed document or an element, for simple XML reading: parse builds
 * the document, getChild steps one level down to an element, and getAttribute reads from elements
 * only.
 */
package com.nd.hilauncherdev.myphone.mytheme.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 简单的XML节点: 文档或元素
 */
public class XmlNode {

    private final Node node;

    private XmlNode(Node node) {
        this.node = node;
    }

    /**
     * 解析XML文本, 返回文档节点 (getChild 取根元素)
     */
    public static XmlNode parse(String xml) throws Exception {
        // Content before an XML declaration, even whitespace, is a parse error, so the text is
        // trimmed first and then parsed as UTF-8 bytes.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
        return new XmlNode(document);
    }

    /**
     * 第一个名为 name 的子元素, 没有时为null
     */
    public XmlNode getChild(String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct children are checked, text and comment nodes are skipped, and the first
            // match wins.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return new XmlNode(child);
            }
        }
        return null;
    }

    /**
     * 属性值, 没有该属性时返回 defaultValue
     */
    public String getAttribute(String name, String defaultValue) {
        // The document node from parse is not an Element, so asking it always gives defaultValue.
        if (node instanceof Element && ((Element) node).hasAttribute(name)) {
            return ((Element) node).getAttribute(name);
        }
        return defaultValue;
    }
}
