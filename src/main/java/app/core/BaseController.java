package app.core;

import com.huantansheng.easyphotos.callback.SelectCallback;

/**
 * The answer of the photo picker (see EasyPhotos' SelectCallback) under the name app code uses.
 */
public abstract class BaseController extends SelectCallback {
}
