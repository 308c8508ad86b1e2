/*
 * Replacement of the app's backend: the settings calls (change password, log out) and the company's
 * notices.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SettingsCalls {
    static void register(final StubServer s) {
        s.on("ModifyPasswd", r -> {
            Map<String, Object> account = r.account();
            if (!String.valueOf(account.get("Password")).equals(r.get("OldPwd"))) {
                throw new StubServer.Refused("原密码错误");
            }
            account.put("Password", r.get("NewPwd"));
            return "";
        });
        s.on("UserLogout", r -> {
            r.account();
            s.sessions.remove(r.get("SessionID"));
            return "";
        });
        s.on("GetPublishMessage", r -> {
            r.account();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(s.table("notices"));
            if (out.isEmpty()) {
                throw new StubServer.Refused("暂无公告");
            }
            out.sort((a, b) -> String.valueOf(b.get("Createtime")).compareTo(String.valueOf(a.get("Createtime"))));
            return out;
        });
    }
}
