/*
 * Serializable description of one popup: its id, display name and thumbnail. Its redirect is given
 * by an int type, a string form of that type, and a slug. The class only stores these values.
 * Deciding where to redirect is left to code that reads them.
 */
package com.brirelio.basemodule.bean;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;

public class PopupBean implements Serializable {

    public String name;
    public String popupId;
    public String redirectSlug;
    /**
     * Defaults to 0 when the source never sets it, so 0 cannot be told apart from a missing value.
     */
    public int redirectType;
    public String redirectTypeEx;
    public ThumbnailBean thumbnailObj;

    public String getName() {
        return name;
    }

    public String getPopupId() {
        return popupId;
    }

    public String getRedirectSlug() {
        return redirectSlug;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectTypeEx() {
        return redirectTypeEx;
    }

    public ThumbnailBean getThumbnailObj() {
        return thumbnailObj;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setRedirectSlug(String redirectSlug) {
        this.redirectSlug = redirectSlug;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectTypeEx(String redirectTypeEx) {
        this.redirectTypeEx = redirectTypeEx;
    }

    public void setThumbnailObj(ThumbnailBean thumbnailObj) {
        this.thumbnailObj = thumbnailObj;
    }
}
