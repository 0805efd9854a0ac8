/*
 * Parcelable creator for ParcelableRequest. The untyped createFromParcel and newArray forward to
 * typed helpers: one builds a request from the parcel with ParcelableRequest.c, the other
 * allocates an array of the given size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator {
        public ParcelableRequest createRequest(Parcel parcel) {
            return ParcelableRequest.c(parcel);
        }

        public ParcelableRequest[] newRequestArray(int i) {
            return new ParcelableRequest[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.createRequest(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return this.newRequestArray(i);
        }
    }
