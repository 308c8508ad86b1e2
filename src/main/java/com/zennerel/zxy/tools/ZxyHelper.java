/*
 * Sends a form-encoded POST to the given URL with the caller's fields plus the shared device,
 * version, channel, source and location fields, then returns the reply as a prefixed string. A 200
 * response with a non-empty body gives "ok:" followed by the body. Any other status, or an empty
 * body, gives a string that starts with "errCode:". An exception, or a 200 response with no
 * entity, leaves the result as an empty string.
 */
package com.zennerel.zxy.tools;

import android.content.Context;

import com.zennerel.ddkj.worker.MyApplication;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ZxyHelper {

	public static String getJsonResp(final Context context, String url,
			List<NameValuePair> params) {
		String re = "";
		// A new client is made for each call and shut down in the finally block, so no connections
		// are kept between calls.
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		try {
			HttpPost request = new HttpPost(new URI(url));

			NumberFormat nf = NumberFormat.getInstance();
			// Grouping is turned off so that a value like 1234.5 is sent as "1234.5" rather than
			// "1,234.5".
			nf.setGroupingUsed(false);
			// These fields are appended to the caller's own list, so reusing that list for a
			// second call sends each field twice.
			params.add(new BasicNameValuePair("MachineID", MyApplication.getInstance().getDeviceToken()));
			params.add(new BasicNameValuePair("VerNum", Urls.VerNum));
			params.add(new BasicNameValuePair("Src", Urls.Src));
			params.add(new BasicNameValuePair("Channels", Urls.Channels));

			// 无定位信息时发送空值
			try {
				params.add(new BasicNameValuePair("Lon", ""
						+ nf.format(MyApplication.getInstance().getBdLocation().getLongitude())));
				params.add(new BasicNameValuePair("Lat", ""
						+ nf.format(MyApplication.getInstance().getBdLocation().getLatitude())));
				params.add(new BasicNameValuePair("LocaDesc", MyApplication.getInstance().getBdLocation()
						.getAddrStr()));

			} catch (Exception e) {
				params.add(new BasicNameValuePair("Lon", ""));
				params.add(new BasicNameValuePair("Lat", ""));
				params.add(new BasicNameValuePair("LocaDesc", ""));
			}

			// The form body is encoded as UTF-8 so that non-ASCII values such as the address text
			// survive.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			response = client.execute(request);

			System.out.println(response.toString());

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				System.out.println("entity:" + entity);

				if (entity != null) {
					String out = EntityUtils.toString(entity);
					if (!out.equals("")) {
						re = "ok:" + out;
						System.out.println(re);
					} else {
						re = "errCode:null,无法从服务器获取有效信息!";
					}
				}
			} else {
				// Only status 200 counts as success: a 404 response, for example, returns
				// "errCode:404".
				re = "errCode:" + response.getStatusLine().getStatusCode();
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs on both success and exception, so the connection manager is always
			// released.
			client.getConnectionManager().shutdown();
		}
		return re;
	}

}
