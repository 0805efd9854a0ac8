package app.core;

import com.brirelio.basemodule.bean.users.ImUserSignBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.manager.LoginConfig;

/**
 * The session store under the names app.core code uses (see LoginConfig, which keeps token,
 * member info and IM sign-in info in MMKV).
 */
public class UserStore extends LoginConfig {

    public static void saveToken(String token) {
        setToken(token);
    }

    public static void saveMemberInfo(MemberInfoBean memberInfo) {
        setMemberInfo(memberInfo);
    }

    public static ImUserSignBean getImUserSign() {
        return getImSignInfo();
    }

    public static void saveImUserSign(ImUserSignBean signInfo) {
        setImSignInfo(signInfo);
    }
}
