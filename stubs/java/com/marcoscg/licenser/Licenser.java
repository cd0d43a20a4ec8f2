// Stand-in for Licenser (com.marcoscg.licenser.Licenser, not served here): collects Library entries and
// builds the notice page as HTML for a WebView. getHTMLContent gives: the notice title as a heading,
// then one block per license in the order first used, listing its libraries (name linked to its URL,
// in the order added; an entry added twice is listed once) followed by the license's notice text.
// Text is HTML-escaped.
package com.marcoscg.licenser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Licenser {

    private String noticeTitle = "Notices for files:";
    private final List<Library> libraries = new ArrayList<>();

    public Licenser() {
    }

    public Licenser setCustomNoticeTitle(String title) {
        this.noticeTitle = title;
        return this;
    }

    public Licenser setLibrary(Library library) {
        if (library != null) {
            libraries.add(library);
        }
        return this;
    }

    public String getHTMLContent() {
        Map<License, List<Library>> byLicense = new LinkedHashMap<>();
        for (Library library : libraries) {
            List<Library> group = byLicense.get(library.getLicense());
            if (group == null) {
                group = new ArrayList<>();
                byLicense.put(library.getLicense(), group);
            }
            boolean seen = false;
            for (Library other : group) {
                if (same(other.getTitle(), library.getTitle()) && same(other.getUrl(), library.getUrl())) {
                    seen = true;
                    break;
                }
            }
            if (!seen) {
                group.add(library);
            }
        }

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<style>body{font-family:sans-serif;margin:16px;color:#212121;word-wrap:break-word}")
                .append("h3{margin-top:0}ul{padding-left:20px}li{margin:4px 0}")
                .append("pre{white-space:pre-wrap;background:#f5f5f5;padding:12px;font-size:12px}</style>")
                .append("</head><body>");
        html.append("<h3>").append(escape(noticeTitle)).append("</h3>");
        for (Map.Entry<License, List<Library>> entry : byLicense.entrySet()) {
            License license = entry.getKey();
            html.append("<div class=\"license\"><ul>");
            for (Library library : entry.getValue()) {
                html.append("<li><b>");
                if (library.getUrl() != null && !library.getUrl().isEmpty()) {
                    html.append("<a href=\"").append(escape(library.getUrl())).append("\">")
                            .append(escape(library.getTitle())).append("</a>");
                } else {
                    html.append(escape(library.getTitle()));
                }
                html.append("</b>");
                if (library.getUrl() != null && !library.getUrl().isEmpty()) {
                    html.append("<br><small>").append(escape(library.getUrl())).append("</small>");
                }
                html.append("</li>");
            }
            html.append("</ul>");
            if (license != null) {
                html.append("<pre><b>").append(escape(license.getTitle())).append("</b>\n\n")
                        .append(escape(license.getNotice())).append("</pre>");
            }
            html.append("</div>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}
