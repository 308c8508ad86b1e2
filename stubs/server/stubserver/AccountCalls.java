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
            Map<String, Object> account = s.first("accounts", "Mobile", r.get("Mobile"));
            if (account == null) {
                account = s.first("owners", "Mobile", r.get("Mobile"));
            }
            if (account == null || !String.valueOf(account.get("Password")).equals(r.get("Password"))) {
                throw new StubServer.Refused("手机号或密码错误");
            }
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("SessionID", s.newSession(account));
            for (String field : USER_FIELDS) {
                Object value = account.get(field);
                user.put(field, value == null ? "" : value);
            }
            // An owner (the owners table) is the client of a project, its ClientMobile: the reply names the
            // kind of account and the owner's project.
            Map<String, Object> project = s.first("projects", "ClientMobile", account.get("Mobile"));
            user.put("UserType", project == null ? "staff" : "owner");
            user.put("ProjectID", project == null ? "" : project.get("ProjectID"));
            return user;
        });
    }
}
