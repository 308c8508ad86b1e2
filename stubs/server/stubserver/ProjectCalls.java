/*
 * Replacement of the app's backend: the projects of the signed-in account.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProjectCalls {
    static void register(final StubServer s) {
        s.on("GetProject", r -> {
            Object staffID = r.account().get("StaffID");
            String keyWord = r.get("KeyWord");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> project : s.table("projects")) {
                if (((List<?>) project.get("Members")).contains(staffID)
                        && String.valueOf(project.get("HouseName")).contains(keyWord)) {
                    out.add(projectRow(s, project));
                }
            }
            return out;
        });
    }

    /** The request's ProjectID, when the signed-in account works on that project or owns it; else refused. */
    static String member(StubServer s, Request r) throws StubServer.Refused {
        Map<String, Object> account = r.account();
        Map<String, Object> project = s.first("projects", "ProjectID", r.get("ProjectID"));
        if (project == null || !((List<?>) project.get("Members")).contains(account.get("StaffID"))
                && !project.get("ClientMobile").equals(account.get("Mobile"))) {
            throw new StubServer.Refused("您不是该工地的成员");
        }
        return r.get("ProjectID");
    }

    /** A project as the app's beans read it: its logo as a URL that the server serves. */
    static Map<String, Object> projectRow(StubServer s, Map<String, Object> project) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(project);
        row.remove("Members");
        row.put("ProjectLogo", s.url(String.valueOf(project.get("ProjectLogo"))));
        return row;
    }
}
