/*
 * Replacement of the app's backend: a project's site progress, i.e. the photo records that the site
 * photo screens stored (GetWorkFlow), and the comments on one record (GetFlowComment, FlowComment).
 *
 * Table "workFlows", one row a record: FlowID ("700001" on), ProjectID, WorkTypeID, WorkTypeName,
 * WorkNodes, SpaceName, PicDesc ("" when none), UpdateUserID (the uploader's StaffID), UpdateUserName,
 * UpdateUserRoleName, UpdateTime ("yyyy-MM-dd HH:mm:ss"), Checked ("1" once reviewed), and PicList kept as a JSON list of
 * {"PicID", "PicUrl"} whose PicUrl is the stored file's name (served at /files/NAME). GetWorkFlow sends
 * PicList as the JSON string that the app parses, with each PicUrl made the served URL, and works out
 * CommentNum (from the table "flowComments") and UpdateUserLogo (from the uploader's account).
 * Other fields of a row (what the photo screens also sent) are not sent.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProgressCalls {
    /** The fields of a record that GetWorkFlow sends as they are stored. */
    private static final String[] FLOW_FIELDS = {"FlowID", "WorkTypeID", "WorkTypeName", "WorkNodes", "SpaceName",
            "PicDesc", "UpdateUserID", "UpdateUserName", "UpdateUserRoleName", "UpdateTime"};

    static void register(final StubServer s) {
        // The project's records, newest first.
        s.on("GetWorkFlow", r -> {
            List<Map<String, Object>> flows = s.where("workFlows", "ProjectID", ProjectCalls.member(s, r));
            flows.sort((a, b) -> String.valueOf(b.get("UpdateTime")).compareTo(String.valueOf(a.get("UpdateTime"))));
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> flow : flows) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String field : FLOW_FIELDS) {
                    row.put(field, flow.get(field));
                }
                row.put("CommentNum", String.valueOf(s.where("flowComments", "FlowID", flow.get("FlowID")).size()));
                row.put("UpdateUserLogo", logo(s, flow.get("UpdateUserID")));
                List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
                for (Object stored : (List<?>) flow.get("PicList")) {
                    Map<String, Object> pic = new LinkedHashMap<String, Object>((Map<String, Object>) stored);
                    pic.put("PicUrl", s.url(String.valueOf(pic.get("PicUrl"))));
                    pics.add(pic);
                }
                try {
                    row.put("PicList", StubServer.JSON.writeValueAsString(pics));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                out.add(row);
            }
            return out;
        });
        // The comments on one record (sent as ProcessID), oldest first.
        s.on("GetFlowComment", r -> {
            r.account();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> comment : s.where("flowComments", "FlowID", r.get("ProcessID"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(comment);
                row.put("ComUserLogo", logo(s, comment.get("ComUserID")));
                out.add(row);
            }
            return out;
        });
        // A new comment on a record (sent as FlowID), under the signed-in account's name.
        s.on("FlowComment", r -> {
            Map<String, Object> account = r.account();
            if (s.first("workFlows", "FlowID", r.get("FlowID")) == null) {
                throw new StubServer.Refused("该记录不存在");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("CommentID", String.valueOf(800001 + s.table("flowComments").size()));
            comment.put("FlowID", r.get("FlowID"));
            comment.put("CommentContent", r.get("CommentContent"));
            comment.put("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            comment.put("ComUserID", account.get("StaffID"));
            comment.put("ComUserType", r.get("ComUserType"));
            comment.put("ComUserName", account.get("RealName"));
            comment.put("ComToUserID", r.get("ComToUserID"));
            comment.put("ComToUserType", r.get("ComToUserType"));
            comment.put("ComToUserName", r.get("ComToUserName"));
            s.table("flowComments").add(comment);
            return comment.get("CommentID");
        });
    }

    /** The served URL of a staff member's logo, "" when none. */
    private static String logo(StubServer s, Object staffID) {
        return s.url(String.valueOf(s.first("accounts", "StaffID", staffID).get("UserLogo")));
    }
}
