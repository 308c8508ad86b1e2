/*
 * Replacement of the app's backend: the account calls (sign-in, for staff and for owners).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountCalls {
    /** The account fields that the sign-in reply carries. */
    private static final String[] USER_FIELDS = {"StaffID", "UserID", "UserLogo", "RealName", "RoleID", "RoleName",
            "Mobile", "IMLoginID", "IMPassWD", "IMNick", "roleInt"};

    static void register(final StubServer s) {
        s.on("UserLogin", r -> {
            Map<String, Object> account = s.account(r.get("Mobile"));
            boolean owner = s.first("accounts", "Mobile", r.get("Mobile")) == null;
            if (account == null || !String.valueOf(account.get("Password")).equals(r.get("Password"))) {
                throw new StubServer.Refused("手机号或密码错误");
            }
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("SessionID", s.newSession(account));
            for (String field : USER_FIELDS) {
                Object value = account.get(field);
                user.put(field, value == null ? "" : value);
            }
            // The reply names the kind of account by the table it was found in, and an owner's project (the
            // project whose ClientMobile is the owner's phone).
            Map<String, Object> project = owner ? s.first("projects", "ClientMobile", account.get("Mobile")) : null;
            user.put("UserType", owner ? "owner" : "staff");
            user.put("ProjectID", project == null ? "" : project.get("ProjectID"));
            return user;
        });
    }
}
