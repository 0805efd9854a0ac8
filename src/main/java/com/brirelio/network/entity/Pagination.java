package com.brirelio.network.entity;

/**
 * Paging part of the response wrapper. A non-empty nextPageUrl means another page exists; the
 * lists count their own page numbers and never fetch the URL itself.
 */
public class Pagination {

    private String nextPageUrl;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }
}
