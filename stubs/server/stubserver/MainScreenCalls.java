/*
 * Replacement of the app's backend: the main screen's personal-centre calls: check-in and check-out
 * with their place and time, and the head photo (the upload of the picture, then the account's new
 * head photo, which the next sign-in returns).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class MainScreenCalls {
    static void register(final StubServer s) {
        s.on("CheckingIn", r -> {
            Map<String, Object> account = r.account();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("StaffID", account.get("StaffID"));
            row.put("Types", r.get("Types"));
            row.put("Lon", r.get("Lon"));
            row.put("Lat", r.get("Lat"));
            row.put("LocaDesc", r.get("LocaDesc"));
            row.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("checkIns").add(row);
            return "";
        });
        // No session comes with the picture: it is stored and its URL answered (lower-case, as the
        // app lower-cases the reply); UpdateHeadLogo then gives it to the account.
        s.on("UploadLogoPic", r -> {
            Request.Upload upload = r.uploads.get(0);
            String fileName = upload.fileName.toLowerCase();
            String name = "logo-" + UUID.randomUUID() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            s.files.put(name, upload.data);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("code", 0);
            reply.put("response", s.url(name));
            reply.put("msg", "");
            return new StubServer.Body(reply);
        });
        s.on("UpdateHeadLogo", r -> {
            r.account().put("UserLogo", r.get("Logo"));
            return "";
        });
    }
}
