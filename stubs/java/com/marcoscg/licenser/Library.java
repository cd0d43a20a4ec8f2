// Stand-in for Licenser's Library (com.marcoscg.licenser, not served here): one entry of the notice
// page: the library's name, the link to it or its license, and its License.
package com.marcoscg.licenser;

public final class Library {

    private final String title;
    private final String url;
    private final License license;

    public Library(String title, String url, License license) {
        this.title = title;
        this.url = url;
        this.license = license;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public License getLicense() {
        return license;
    }
}
