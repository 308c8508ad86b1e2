/*
 * Replacement of the app's backend: the site photos awaiting review, and the two ranking pages
 * (the company's workers ranked by their good reviews, and by their activity) that RankListActivity
 * shows from its fixed address.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

class ReviewCalls {
    static void register(final StubServer s) {
        // The project's site photos that await review: one row a photo of each record (workFlows) not yet
        // reviewed (Checked "0"), with the record's place, event, work type, uploader and text.
        s.on("GetNoCheckWorkPic", r -> {
            r.account();
            Map<String, Object> project = s.first("projects", "ProjectID", r.get("ProjectID"));
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> flow : s.where("workFlows", "ProjectID", r.get("ProjectID"))) {
                if ("0".equals(flow.get("Checked"))) {
                    Map<String, Object> author = s.first("accounts", "StaffID", flow.get("UpdateUserID"));
                    for (Object stored : (List<?>) flow.get("PicList")) {
                        String name = String.valueOf(((Map<?, ?>) stored).get("PicUrl"));
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("PicName", name);
                        row.put("PicPath", s.url(name));
                        row.put("AreaNam", flow.containsKey("SpaceName") ? flow.get("SpaceName") : "");
                        row.put("EventName", flow.containsKey("CheckNodeName") ? flow.get("CheckNodeName") : flow.get("WorkTypeName"));
                        row.put("FlowName", flow.get("WorkTypeName"));
                        row.put("NodeID", flow.get("WorkTypeID"));
                        row.put("HeadPhoto", s.url(String.valueOf(author.get("UserLogo"))));
                        row.put("Author", author.get("RealName"));
                        row.put("ContentText", flow.get("PicDesc"));
                        row.put("PostTime", flow.get("UpdateTime"));
                        row.put("LocaDesc", project.get("FixLocation"));
                        out.add(row);
                    }
                }
            }
            return out;
        });
        // 好评榜: a worker's reviews of 4 stars or more.
        s.on("2.0_phb_hpb.html", r -> rankPage(s, "好评榜", "好评数", staff -> {
            int n = 0;
            for (Map<String, Object> review : s.where("reviews", "StaffID", staff.get("StaffID"))) {
                n += Integer.parseInt(String.valueOf(review.get("Score"))) >= 4 ? 1 : 0;
            }
            return n;
        }));
        // 活跃度: the site photo records a worker posted and the times he signed in.
        s.on("2.0_phb_hyb.html", r -> rankPage(s, "活跃度榜", "活跃度", staff ->
                s.where("workFlows", "UpdateUserID", staff.get("StaffID")).size()
                        + s.where("signIns", "StaffID", staff.get("StaffID")).size()));
    }

    /** The company's workers, highest score first, as an HTML page. */
    static StubServer.Page rankPage(StubServer s, String title, String column,
            ToIntFunction<Map<String, Object>> score) {
        List<Map<String, Object>> staff = new ArrayList<Map<String, Object>>(s.table("accounts"));
        staff.sort((a, b) -> score.applyAsInt(b) - score.applyAsInt(a));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><table><tr><th>名次</th><th>姓名</th><th>岗位</th><th>"
                + column + "</th></tr>");
        for (int i = 0; i < staff.size(); i++) {
            Map<String, Object> one = staff.get(i);
            html.append("<tr><td>").append(i + 1).append("</td><td>").append(one.get("RealName"))
                    .append("</td><td>").append(one.get("RoleName")).append("</td><td>")
                    .append(score.applyAsInt(one)).append("</td></tr>");
        }
        return new StubServer.Page(html.append("</table></body></html>").toString());
    }
}
