/*
 * Chooses a profile-list loader from the Bundle's key_type and key_profile_id. "follow" yields a
 * FollowListLoader and "fans" yields a FansListLoader. The result is null when either value is
 * empty or the type is unrecognized.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ProfileListFactory {

    public static ProfileListLoader createProfileList(@NonNull UserApi presenter, Bundle args) {

        String type = args.getString("key_type", "");

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        String id = args.getString("key_profile_id");

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        switch (type) {

            case "follow":
                return new FollowListLoader(presenter, id);

            case "fans":
                return new FansListLoader(presenter, id);

        }

        return null;
    }

}
