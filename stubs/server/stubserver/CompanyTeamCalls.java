/*
 * Replacement of the app's backend: the signed-in account's companies (join by invitation code,
 * leave), its team (list by keyword, add, delete) and the projects it reports (list, add).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CompanyTeamCalls {
    static void register(final StubServer s) {
        s.on("GetMyCompany", r -> {
            Object staffID = r.account().get("StaffID");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> company : s.table("companies")) {
                if (members(company).contains(staffID)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("CompanyID", company.get("CompanyID"));
                    row.put("CompanyName", company.get("CompanyName"));
                    row.put("CompanyLogo", s.url(String.valueOf(company.get("CompanyLogo"))));
                    out.add(row);
                }
            }
            return out;
        });
        s.on("JoinCompany", r -> {
            Object staffID = r.account().get("StaffID");
            Map<String, Object> company = s.first("companies", "CompanyCode", r.get("CompanyCode"));
            if (company == null) {
                throw new StubServer.Refused("邀请码无效，请核对后再试");
            }
            if (!members(company).contains(staffID)) {
                members(company).add(staffID);
            }
            return "";
        });
        s.on("LeaveCompany", r -> {
            Object staffID = r.account().get("StaffID");
            Map<String, Object> company = s.first("companies", "CompanyID", r.get("CompanyID"));
            if (company == null || !members(company).remove(staffID)) {
                throw new StubServer.Refused("您未关联该企业");
            }
            return "";
        });
        s.on("GetMyTeam", r -> {
            Object staffID = r.account().get("StaffID");
            String keyWords = r.get("KeyWords");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> member : s.where("teamMembers", "LeaderID", staffID)) {
                if (String.valueOf(member.get("StaffName")).contains(keyWords)
                        || String.valueOf(member.get("Mobile")).contains(keyWords)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(member);
                    row.remove("LeaderID");
                    row.put("StaffLogo", s.url(String.valueOf(member.get("StaffLogo"))));
                    out.add(row);
                }
            }
            return out;
        });
        s.on("AddTeamMembers", r -> {
            Object staffID = r.account().get("StaffID");
            Map<String, Object> role = s.first("roles", "RoleID", r.get("RoleID"));
            if (role == null) {
                throw new StubServer.Refused("所属工种没有选择~");
            }
            Map<String, Object> member = new LinkedHashMap<String, Object>();
            member.put("LeaderID", staffID);
            member.put("StaffID", s.staffId(nextId(s, "teamMembers", "StaffID")));
            member.put("StaffName", r.get("MemberName"));
            member.put("StaffLogo", "");
            member.put("RoleID", role.get("RoleID"));
            member.put("RoleName", role.get("RoleName"));
            member.put("Mobile", r.get("MemberMobile"));
            s.table("teamMembers").add(member);
            return "";
        });
        s.on("DelTeamMembers", r -> {
            Object staffID = r.account().get("StaffID");
            for (Map<String, Object> member : s.where("teamMembers", "LeaderID", staffID)) {
                if (member.get("StaffID").equals(r.get("MemberID"))) {
                    s.table("teamMembers").remove(member);
                    return "";
                }
            }
            throw new StubServer.Refused("该队员不在您的团队中");
        });
        s.on("GetMySubProject", r -> {
            Object staffID = r.account().get("StaffID");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> project : s.table("projects")) {
                if (((List<?>) project.get("Members")).contains(staffID)) {
                    out.add(ProjectCalls.projectRow(s, project));
                }
            }
            return out;
        });
        s.on("AddProject", r -> {
            Map<String, Object> account = r.account();
            Map<String, Object> company = s.first("companies", "CompanyID", r.get("DecoratorID"));
            if (company == null || !members(company).contains(account.get("StaffID"))) {
                throw new StubServer.Refused("请选择您所属的企业！");
            }
            String house = r.get("House");
            String[][] parts = {{r.get("Building"), "栋"}, {r.get("Unit"), "单元"}, {r.get("Floor"), "层"}, {r.get("Num"), "室"}};
            for (String[] part : parts) {
                house += part[0].isEmpty() ? "" : part[0] + part[1];
            }
            // With IsAttend "1" the adding account takes part in the project in its own role.
            boolean attend = r.get("IsAttend").equals("1");
            Object roleID = account.get("RoleID");
            Map<String, Object> project = new LinkedHashMap<String, Object>();
            project.put("ProjectID", nextId(s, "projects", "ProjectID"));
            project.put("ProjectLogo", "");
            project.put("ClientName", r.get("UserName"));
            project.put("ClientMobile", r.get("UserMobile"));
            project.put("HouseLocation", r.get("House"));
            project.put("HouseName", house);
            project.put("FixLocation", house);
            project.put("BCTNum", "0");
            project.put("Progress", "");
            project.put("Desginger", attend && "388677201363949467".equals(roleID) ? account.get("RealName") : "");
            project.put("Manager", attend && "388677223248980332".equals(roleID) ? account.get("RealName") : "");
            project.put("PaymentAmount", "0");
            project.put("AmountTotal", "0");
            project.put("TotalArea", "");
            project.put("IMGroupID", "");
            project.put("DecoratorID", company.get("CompanyID"));
            project.put("DecoratorName", company.get("CompanyName"));
            project.put("Members", new ArrayList<Object>(Arrays.asList(account.get("StaffID"))));
            s.table("projects").add(project);
            return "";
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> row) {
        return (List<Object>) row.get("Members");
    }

    /** One more than the largest numeric id in the table's field. */
    private static String nextId(StubServer s, String table, String field) {
        long max = 0;
        for (Map<String, Object> row : s.table(table)) {
            max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
        }
        return String.valueOf(max + 1);
    }
}
