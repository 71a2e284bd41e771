package com.lf.commons.swing;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Release notes as an XML document:
 * {@code <releasenotes><release version="1.0.0" date="yyyy-MM-dd"><note>text</note>...</release>...</releasenotes>}.
 * The notes of other components are merged as {@code <category key=".." title="..">} elements holding their releases.
 */
public class ReleaseNotes {

    private Document document;

    public ReleaseNotes() {
        document = newBuilder().newDocument();
        document.appendChild(document.createElement("releasenotes"));
    }

    public void load(InputStream in) throws IOException {
        try {
            document = newBuilder().parse(in);
        } catch (SAXException e) {
            throw new IOException("No release notes: " + e.getMessage(), e);
        }
    }

    /**
     * Adds the other notes as a category: their releases dated up to the release date (all when it is null), only the
     * one of the given version when one is given, followed by the extra notes.
     */
    public void addNotes(ReleaseNotes other, Date releaseDate, Object version, String key, String title, String[] extra) {
        Element category = document.createElement("category");
        category.setAttribute("key", key);
        category.setAttribute("title", title);
        NodeList releases = other.document.getDocumentElement().getElementsByTagName("release");
        for (int i = 0; i < releases.getLength(); i++) {
            Element release = (Element) releases.item(i);
            Date date = parseDate(release.getAttribute("date"));
            if ((releaseDate == null || date == null || !date.after(releaseDate))
                    && (version == null || version.toString().equals(release.getAttribute("version")))) {
                category.appendChild(document.importNode(release, true));
            }
        }
        for (String note : extra) {
            category.appendChild(document.createElement("note")).setTextContent(note);
        }
        document.getDocumentElement().appendChild(category);
    }

    /** The notes as HTML: each release (and category) a heading with its notes as a list. */
    public String toHtml() {
        StringBuilder html = new StringBuilder("<html><body>");
        appendHtml(document.getDocumentElement(), html);
        return html.append("</body></html>").toString();
    }

    private static void appendHtml(Element element, StringBuilder html) {
        boolean list = false;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            boolean note = child.getTagName().equals("note");
            if (note != list) {
                html.append(note ? "<ul>" : "</ul>");
                list = note;
            }
            if (note) {
                html.append("<li>").append(escape(child.getTextContent().trim())).append("</li>");
            } else if (child.getTagName().equals("category")) {
                html.append("<h2>").append(escape(child.getAttribute("title"))).append("</h2>");
                appendHtml(child, html);
            } else if (child.getTagName().equals("release")) {
                html.append("<h3>").append(escape(child.getAttribute("version"))).append(' ')
                        .append(escape(child.getAttribute("date"))).append("</h3>");
                appendHtml(child, html);
            }
        }
        if (list) {
            html.append("</ul>");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Date parseDate(String text) {
        try {
            return text.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static javax.xml.parsers.DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
