/*
 * Replacement of the app's backend: site plans (made per stage or from a time template, changed
 * stage by stage), the workers assigned to a stage, the time templates and the plan change requests.
 */
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlanCalls {
    static void register(final StubServer s) {
        s.on("GetProjectExPlan", r -> {
            r.account();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> plan : s.where("plans", "ProjectID", r.get("ProjectID"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(plan);
                row.put("WorkTypeName", s.first("workTypes", "WorkTypeID", plan.get("WorkTypeID")).get("WorkTypeName"));
                row.put("WorkerNames", workerNames(s, plan));
                out.add(row);
            }
            if (out.isEmpty()) {
                throw new StubServer.Refused("该工地还没有制定计划");
            }
            out.sort(Comparator.comparing(row -> Integer.valueOf(String.valueOf(row.get("Sort")))));
            return out;
        });
        s.on("MakeProjectPlan", r -> {
            r.account();
            if (r.get("TotalDay").isEmpty()) {
                putPlan(s, r.get("ProjectID"), r.get("WorkTypeID"), r.get("Days"), r.get("WaitDays"), r.get("StartDate"),
                        r.get("FinishDate"), r.get("Sort"));
                return "";
            }
            // The template form: stage 0 starts on Pro0StartDay and lasts Pro0DayNum days; each next
            // stage starts where the one before finished and lasts its arrange days plus its work days.
            LocalDate start = LocalDate.parse(r.get("Pro0StartDay"), DateTimeFormatter.ofPattern("y-M-d"));
            for (int i = 0; i <= 6; i++) {
                String days = r.get(i == 0 ? "Pro0DayNum" : "Pro" + i + "DayNum");
                String wait = i == 0 ? "0" : r.get("Pro" + i + "ArrangeDayNum");
                LocalDate finish = start.plusDays(Integer.parseInt(days) + Integer.parseInt(wait));
                putPlan(s, r.get("ProjectID"), (i + 1) * 100 + "", days, wait, start.toString(), finish.toString(), i + 1 + "");
                start = finish;
            }
            return "";
        });
        s.on("ModifyProjectPlan", r -> {
            r.account();
            Map<String, Object> plan = stage(s, "plans", r.get("ProjectID"), r.get("WorkTypeID"));
            if (plan == null) {
                throw new StubServer.Refused("该工种还没有计划");
            }
            for (String field : new String[] {"Days", "WaitDays", "StartDate", "FinishDate"}) {
                plan.put(field, r.get(field));
            }
            return "";
        });
        s.on("GetWorker", r -> {
            r.account();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> account : s.table("accounts")) {
                if ((account.get("RealName") + " " + account.get("Mobile")).contains(r.get("KeyWords"))) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("StaffID", account.get("StaffID"));
                    row.put("StaffName", account.get("RealName"));
                    row.put("StaffLogo", s.url(String.valueOf(account.get("UserLogo"))));
                    row.put("Mobile", account.get("Mobile"));
                    row.put("RoleName", account.get("RoleName"));
                    out.add(row);
                }
            }
            return out;
        });
        s.on("SubmitAssignWorker", r -> {
            r.account();
            List<String> workers = Arrays.asList(r.get("WorkerList").split("\\|"));
            for (String id : workers) {
                if (s.first("accounts", "StaffID", id) == null) {
                    throw new StubServer.Refused("工人不存在");
                }
            }
            Map<String, Object> row = stage(s, "planWorkers", r.get("ProjectID"), r.get("WorkTypeID"));
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                row.put("ProjectID", r.get("ProjectID"));
                row.put("WorkTypeID", r.get("WorkTypeID"));
                s.table("planWorkers").add(row);
            }
            row.put("Workers", workers);
            return "";
        });
        s.on("GetTimeScaleTemplate", r -> {
            r.account();
            return s.table("timeTemplates");
        });
        s.on("GetProjectPlanCList", r -> {
            r.account();
            return s.where("planChanges", "ProjectID", r.get("ProjectID"));
        });
    }

    /** The row of a table for one stage (work type) of a project, or null. */
    static Map<String, Object> stage(StubServer s, String table, Object projectID, Object workTypeID) {
        for (Map<String, Object> row : s.where(table, "ProjectID", projectID)) {
            if (row.get("WorkTypeID").equals(workTypeID)) {
                return row;
            }
        }
        return null;
    }

    /** Makes or replaces the plan of one stage of a project. */
    static void putPlan(StubServer s, String projectID, String workTypeID, String days, String waitDays, String startDate,
            String finishDate, String sort) {
        Map<String, Object> plan = stage(s, "plans", projectID, workTypeID);
        if (plan == null) {
            plan = new LinkedHashMap<String, Object>();
            plan.put("PlanID", String.valueOf(700001 + s.table("plans").size()));
            plan.put("ProjectID", projectID);
            plan.put("WorkTypeID", workTypeID);
            plan.put("WaitReason", "");
            s.table("plans").add(plan);
        }
        plan.put("Days", days);
        plan.put("WaitDays", waitDays);
        plan.put("StartDate", startDate);
        plan.put("FinishDate", finishDate);
        plan.put("Sort", sort);
    }

    /** The workers assigned to the plan's stage, as "StaffID|name,StaffID|name" ("" when none). */
    static String workerNames(StubServer s, Map<String, Object> plan) {
        List<String> names = new ArrayList<String>();
        Map<String, Object> assigned = stage(s, "planWorkers", plan.get("ProjectID"), plan.get("WorkTypeID"));
        for (Object id : assigned == null ? new ArrayList<Object>() : (List<?>) assigned.get("Workers")) {
            names.add(id + "|" + s.first("accounts", "StaffID", id).get("RealName"));
        }
        return String.join(",", names);
    }
}
