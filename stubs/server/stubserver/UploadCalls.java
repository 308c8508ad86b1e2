/*
 * Replacement of the app's backend: the shared picture upload (UploadPic), a multipart post of one
 * file part with no session. The file is stored under a new name and served back at /files/NAME; the
 * app lower-cases the reply, so the name is lower-case and the reply is {"code":0,"response":NAME,"msg":""}.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class UploadCalls {
    static void register(final StubServer s) {
        s.on("UploadPic", r -> {
            Request.Upload upload = r.uploads.get(0);
            String fileName = upload.fileName.toLowerCase();
            String name = UUID.randomUUID() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            s.files.put(name, upload.data);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("code", 0);
            reply.put("response", name);
            reply.put("msg", "");
            return new StubServer.Body(reply);
        });
    }
}
