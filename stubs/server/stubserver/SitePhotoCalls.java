/*
 * Replacement of the app's backend: the base lists of the site photo screens (work nodes by work
 * type, places, check nodes), a project's open check nodes, and the three site photo records
 * (stage check, inspection, work photos), stored under their project in the table "workFlows" in the
 * shape that GetWorkFlow (ProgressCalls) reads, with the other fields the app sent, Call (the call's name)
 * and Checked ("0": awaiting photo review, which GetNoCheckWorkPic lists).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SitePhotoCalls {
    /** Request fields that say how the app called, not what it records. */
    private static final List<String> NOT_STORED = Arrays.asList("SessionID", "MachineID", "VerNum", "Src",
            "Channels", "Lon", "Lat", "LocaDesc");

    static void register(final StubServer s) {
        s.on("GetWorkingProcess", r -> {
            r.account();
            return s.table("workNodes");
        });
        s.on("GetSpaceList", r -> {
            r.account();
            return s.table("places");
        });
        s.on("GetCheckNodeList", r -> {
            r.account();
            return s.table("checkNodes");
        });
        // The project's check nodes that no passed stage check of that project has closed yet.
        s.on("GetProCheckNodeList", r -> {
            String projectID = ProjectCalls.member(s, r);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> node : s.table("checkNodes")) {
                boolean passed = false;
                for (Map<String, Object> flow : s.where("workFlows", "ProjectID", projectID)) {
                    passed |= "ProjectCheck".equals(flow.get("Call")) && "1".equals(flow.get("IsCheckPass"))
                            && node.get("CheckNodeID").equals(flow.get("CheckNodeID"));
                }
                if (!passed) {
                    out.add(node);
                }
            }
            return out;
        });
        s.on("ProjectCheck", r -> store(s, r));
        s.on("UpdateInspectionWorkPic", r -> store(s, r));
        s.on("UpdateWorkPic", r -> store(s, r));
    }

    /** Stores a photo record with what the app sent, its uploader and its photos; answers its FlowID. */
    private static Object store(StubServer s, Request r) throws StubServer.Refused {
        ProjectCalls.member(s, r);
        Map<String, Object> account = r.account();
        Map<String, Object> flow = new LinkedHashMap<String, Object>();
        flow.put("FlowID", String.valueOf(700001 + s.table("workFlows").size()));
        flow.put("Call", r.name);
        flow.putAll(r.form);
        flow.keySet().removeAll(NOT_STORED);
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        for (String name : r.get("Pic").split("\\|")) {
            Map<String, Object> pic = new LinkedHashMap<String, Object>();
            pic.put("PicID", String.valueOf(pics.size() + 1));
            pic.put("PicUrl", name);
            pics.add(pic);
        }
        flow.put("PicList", pics);
        flow.put("UpdateUserID", account.get("StaffID"));
        flow.put("UpdateUserName", account.get("RealName"));
        flow.put("UpdateUserRoleName", account.get("RoleName"));
        flow.put("UpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        flow.put("Checked", "0");
        s.table("workFlows").add(flow);
        return flow.get("FlowID");
    }
}
