/*
 * Replacement of the app's backend: registration and password reset (the roles offered at
 * registration, a new account, a new password for a phone's account).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class RegistrationCalls {
    static void register(final StubServer s) {
        s.on("GetRoleList", r -> s.table("roles"));
        s.on("StaffReg", r -> {
            if (s.account(r.get("StaffMobile")) != null) {
                throw new StubServer.Refused("该手机号已注册");
            }
            Map<String, Object> role = s.first("roles", "RoleID", r.get("RoleID"));
            int staffID = 10001;
            for (Map<String, Object> account : s.table("accounts")) {
                staffID = Math.max(staffID, Integer.parseInt(String.valueOf(account.get("StaffID"))) + 1);
            }
            staffID = Integer.parseInt(s.staffId("" + staffID));
            Map<String, Object> account = new LinkedHashMap<String, Object>();
            account.put("StaffID", "" + staffID);
            account.put("UserID", "2" + staffID);
            account.put("Mobile", r.get("StaffMobile"));
            account.put("Password", r.get("StaffPwd"));
            account.put("RealName", r.get("RealName"));
            account.put("RoleID", role.get("RoleID"));
            account.put("RoleName", role.get("RoleName"));
            account.put("UserLogo", "");
            account.put("IMLoginID", "im" + staffID);
            account.put("IMPassWD", "");
            account.put("IMNick", r.get("RealName"));
            account.put("roleInt", role.get("roleInt"));
            s.table("accounts").add(account);
            return "";
        });
        s.on("ResetPwd", r -> {
            Map<String, Object> account = s.account(r.get("Mobile"));
            if (account == null) {
                throw new StubServer.Refused("该手机号未注册");
            }
            account.put("Password", r.get("StaffPwd"));
            return "";
        });
    }
}
