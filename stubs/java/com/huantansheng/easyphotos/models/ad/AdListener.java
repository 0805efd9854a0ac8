// Stand-in for the EasyPhotos library (not served): told when the album's ad views are loaded. The stand-in
// picker shows no ads, so it is never called.
package com.huantansheng.easyphotos.models.ad;

public interface AdListener {
    void onPhotosAdLoaded();

    void onAlbumItemsAdLoaded();
}
