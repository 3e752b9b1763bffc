package com.nd.hilauncherdev.framework.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * GET request whose answer is an XML document.
 */
public class XmlDocumentRequest {

    private final String url;

    public XmlDocumentRequest(String url) {
        this.url = url;
    }

    /**
     * Fetches the URL and parses the answer.
     *
     * @return the document, or null when the server does not answer 200
     * @throws Exception on network or XML errors
     */
    public Document getDocument() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
