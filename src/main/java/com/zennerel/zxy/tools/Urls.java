/*
 * Holds the backend endpoint addresses and the fixed client fields sent with every request. Each
 * endpoint is the base server string with a method name appended, computed once when the class
 * initializes. Because of that, the app.server property must be set before the class is first
 * used, and assigning a new value to server later leaves the endpoints unchanged. The base must
 * end with a slash, since names are appended with no separator. VerNum, Src and Channels are added
 * to each request by PublicMethod.getParams and ZxyHelper.getJsonResp.
 */
package com.zennerel.zxy.tools;

public class Urls {

    // The backend's address; the "app.server" system property points it elsewhere.
    public static String server = System.getProperty("app.server", "http://api.example/");

    /**
     * These initializers run in declaration order, after server, so each one sees the resolved
     * base address.
     */
    public static String StaffReg = server + "StaffReg";
    public static String GetCheckNodeList = server + "GetCheckNodeList";
    public static String GetRoleList = server + "GetRoleList";
    public static String GetFlowComment = server + "GetFlowComment";
    public static String FlowComment = server + "FlowComment";
    public static String GetLeaveList = server + "GetLeaveList";
    public static String UploadLogoPic = server + "UploadLogoPic";
    public static String GetProjectPlan = server + "GetProjectPlan";
    public static String GetProjectExPlan = server + "GetProjectExPlan";
    public static String GetWorker = server + "GetWorker";
    public static String SubmitAssignWorker = server + "SubmitAssignWorker";
    public static String GetPublishMessage = server + "GetPublishMessage";
    public static String ModifyProjectPlan = server + "ModifyProjectPlan";
    public static String GetMyCompany = server + "GetMyCompany";
    public static String JoinCompany = server + "JoinCompany";
    public static String ResetPwd = server + "ResetPwd";
    public static String GetHxGroupMember = server + "GetHxGroupMember";
    public static String UpdateInspectionWorkPic = server + "UpdateInspectionWorkPic";
    public static String GetProject = server + "GetProject";
    public static String LeaveCompany = server + "LeaveCompany";
    public static String UserLogin = server + "UserLogin";
    /**
     * The field name differs from the path: this resolves to the UploadPic method, not
     * UpdateLoadPic.
     */
    public static String UpdateLoadPic = server + "UploadPic";
    public static String AddProject = server + "AddProject";
    public static String UpdateWorkPic = server + "UpdateWorkPic";
    public static String GetMySubProject = server + "GetMySubProject";
    public static String GetProCheckNodeList = server + "GetProCheckNodeList";
    public static String GetEffectDraw = server + "GetEffectDraw";
    public static String GetWorkDraw = server + "GetWorkDraw";
    /**
     * The basic budget and the ZC budget map to the numbered methods GetBudget1 and GetBudget2 on
     * the server.
     */
    public static String GetBaseBudget = server + "GetBudget1";
    public static String GetZCBudget = server + "GetBudget2";
    /**
     * The change-budget pair follows the same numbering: 1 for basic and 2 for ZC.
     */
    public static String GetChangeBaseBudget = server + "GetChangeBudget1";
    public static String GetChangeZCBudget = server + "GetChangeBudget2";
    public static String GetPayment = server + "GetPayment";
    public static String GetSpecialReq = server + "GetSpecialReq";
    public static String UserLogout = server + "UserLogout";
    public static String ModifyPasswd = server + "ModifyPasswd";
    public static String ApplyMaterialPic = server + "ApplyMaterialPic";
    public static String SubLeave = server + "SubLeave";
    public static String GetWorkFlow = server + "GetWorkFlow";
    public static String UpdateHeadLogo = server + "UpdateHeadLogo";
    public static String CheckingIn = server + "CheckingIn";
    public static String GetHxFriends = server + "GetHxFriends";
    public static String GetNoCheckMaterialList = server + "GetNoCheckMaterialList";
    public static String GetArCheckMaterialList = server + "GetArCheckMaterialList";
    public static String GetWorkingProcess = server + "GetWorkingProcess";
    public static String GetMyTeam = server + "GetMyTeam";
    public static String AddTeamMembers = server + "AddTeamMembers";
    public static String GetSpaceList = server + "GetSpaceList";
    public static String GetTimeScaleTemplate = server + "GetTimeScaleTemplate";
    public static String GetProjectPlanCList = server + "GetProjectPlanCList";
    public static String MakeProjectPlan = server + "MakeProjectPlan";
    public static String DelTeamMembers = server + "DelTeamMembers";
    public static String GetNoCheckWorkPic = server + "GetNoCheckWorkPic";
    public static String ProjectCheck = server + "ProjectCheck";

    /**
     * Sent as the VerNum form field on each request; the fields are public and not final, so code
     * can reassign them.
     */
    public static String VerNum = "1.0";
    /**
     * Src and Channels are sent unchanged as form fields of the same names.
     */
    public static String Src = "0";
    public static String Channels = "0";

}
