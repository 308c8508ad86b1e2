/*
 * Replacement of the app's backend: the work photos awaiting review, and the two ranking pages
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
        s.on("GetNoCheckWorkPic", r -> {
            r.account();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> pic : s.where("workPics", "ProjectID", r.get("ProjectID"))) {
                if ("0".equals(pic.get("Checked"))) {
                    Map<String, Object> author = s.first("accounts", "StaffID", pic.get("StaffID"));
                    Map<String, Object> row = new LinkedHashMap<String, Object>(pic);
                    row.put("PicPath", s.url(String.valueOf(pic.get("PicName"))));
                    row.put("HeadPhoto", s.url(String.valueOf(author.get("UserLogo"))));
                    row.put("Author", author.get("RealName"));
                    out.add(row);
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
        // 活跃度: the work photos a worker posted and the times he signed in.
        s.on("2.0_phb_hyb.html", r -> rankPage(s, "活跃度榜", "活跃度", staff -> {
            int n = s.where("workPics", "StaffID", staff.get("StaffID")).size();
            for (Map<String, Object> account : s.sessions.values()) {
                n += account.get("StaffID").equals(staff.get("StaffID")) ? 1 : 0;
            }
            return n;
        }));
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
