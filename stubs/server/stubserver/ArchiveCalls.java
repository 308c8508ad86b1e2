/*
 * Replacement of the app's backend: the site archives of a project (work and effect drawings,
 * payments, budget documents with their files), for an account that is one of its members or its owner.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArchiveCalls {
    /** The budget calls: each answers the project's documents of its own kind. */
    private static final String[] BUDGET_CALLS = {"GetBudget1", "GetBudget2", "GetChangeBudget1", "GetChangeBudget2",
            "GetSpecialReq"};

    static void register(final StubServer s) {
        s.on("GetWorkDraw", r -> drawings(s, r, "work"));
        s.on("GetEffectDraw", r -> drawings(s, r, "effect"));
        s.on("GetPayment", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> payment : s.where("payments", "ProjectID", ProjectCalls.member(s, r))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(payment);
                row.remove("ProjectID");
                out.add(row);
            }
            return out;
        });
        for (final String call : BUDGET_CALLS) {
            s.on(call, r -> {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> budget : s.where("budgets", "ProjectID", ProjectCalls.member(s, r))) {
                    if (call.equals(budget.get("Call"))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("TotalCost", budget.get("TotalCost"));
                        row.put("FilePath", s.url(String.valueOf(budget.get("File"))));
                        out.add(row);
                    }
                }
                return out;
            });
        }
    }

    /** The project's drawings of one kind, each with the URL at which its picture is served. */
    private static List<Map<String, Object>> drawings(StubServer s, Request r, String kind) throws StubServer.Refused {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> drawing : s.where("drawings", "ProjectID", ProjectCalls.member(s, r))) {
            if (kind.equals(drawing.get("Kind"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("PicID", drawing.get("PicID"));
                row.put("PicDesc", drawing.get("PicDesc"));
                row.put("PicUrl", s.url(String.valueOf(drawing.get("File"))));
                row.put("PicWidth", drawing.get("PicWidth"));
                row.put("PicHeight", drawing.get("PicHeight"));
                out.add(row);
            }
        }
        return out;
    }
}
