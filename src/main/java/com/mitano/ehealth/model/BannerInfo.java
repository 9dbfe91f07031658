/*
 * Read-only holder of a banner's image address, link address and PageType, each exposed only
 * through a getter.
 */
package com.mitano.ehealth.model;

public class BannerInfo {

    private String imageUrl;

    private String linkUrl;

    private PageType pageType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public PageType getPageType() {
        return pageType;
    }
}
