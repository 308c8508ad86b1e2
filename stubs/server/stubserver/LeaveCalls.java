/*
 * Replacement of the app's backend: leave requests (SubLeave, GetLeaveList) of the signed-in account,
 * kept in the "leaves" table. A new request is pending (ExamResult "0"); "1" agreed, "2" refused.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LeaveCalls {
    static void register(final StubServer s) {
        s.on("SubLeave", r -> {
            Map<String, Object> account = r.account();
            List<String> paths = new ArrayList<String>();
            for (String name : r.get("PicName").split("\\|")) {
                if (!name.isEmpty()) {
                    paths.add(s.url(name));
                }
            }
            Map<String, Object> leave = new LinkedHashMap<String, Object>();
            leave.put("LeaveID", String.valueOf(600001 + s.table("leaves").size()));
            leave.put("StaffID", account.get("StaffID"));
            leave.put("LeaveType", r.get("LeaveType"));
            leave.put("StartDate", r.get("StartDate"));
            leave.put("EndDate", r.get("EndDate"));
            leave.put("Content", r.get("Content"));
            leave.put("Createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            leave.put("ExamIdea", "");
            leave.put("ExamResult", "0");
            leave.put("ExamDate", "");
            leave.put("PicName", r.get("PicName"));
            leave.put("PicPath", String.join("|", paths));
            s.table("leaves").add(leave);
            return "";
        });
        s.on("GetLeaveList", r -> s.where("leaves", "StaffID", r.account().get("StaffID")));
    }
}
