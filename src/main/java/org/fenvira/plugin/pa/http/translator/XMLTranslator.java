/*
 * Base class for translators whose payload is XML. createXMLDocument parses raw bytes into a dom4j
 * Document with a SAXReader that each translator instance keeps and reuses.
 */
package org.fenvira.plugin.pa.http.translator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class XMLTranslator extends BaseTranslator {
    protected SAXReader reader = new SAXReader();

    protected Document createXMLDocument(byte[] content) throws DocumentException {
        // keep external entities and DTDs from being resolved
        try {
            // The features are set again on every call. If the parser rejects them, the catch
            // below leaves the parser's own defaults in place and parsing still goes ahead.
            this.reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            this.reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            this.reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // parser does not support these features; keep its defaults
        }
        // A malformed document raises DocumentException, which goes to the caller.
        InputStream in = new ByteArrayInputStream(content);
        return this.reader.read(in);
    }
}
