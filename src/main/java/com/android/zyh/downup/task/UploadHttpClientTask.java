/*
 * Uploads one file plus optional string fields as a multipart POST on whatever thread calls run,
 * and reports the outcome to a listener on the main thread. run builds a client with 30-second
 * timeouts, wraps the parts in a progress-reporting entity and sends it. Status 200 counts as
 * success; any other status or a thrown exception is a failure. Every report is a Message carrying
 * the shared Result to InternalHandler, which calls the matching listener method. cancel posts a
 * cancelled report and shuts down the client created by run.
 */
package com.android.zyh.downup.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.zyh.downup.entities.ProgressMultiPartEntity;
import com.android.zyh.downup.interfaces.FileLoadingListener;
import com.android.zyh.downup.managers.DownloadManager;
import com.android.zyh.downup.multipart.content.FileBody;
import com.android.zyh.downup.multipart.content.StringBody;
import com.android.zyh.downup.utils.L;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadHttpClientTask implements Task {

	/**
	 * Message codes; InternalHandler switches on these to pick the listener callback.
	 */
	private static final int MESSAGE_FAILURE = 4;
	private static final int MESSAGE_SUCCESS = 3;
	private static final int MESSAGE_PAUSE = 2;
	private static final int MESSAGE_UPDATE = 1;
	/**
	 * Created inside run and read by cancel, so a cancel before run has no client to shut down.
	 */
	private HttpClient httpclient;
	private InternalHandler handler;
	/**
	 * Every message carries this same object, so the failure text set here is what the failure
	 * callback reports.
	 */
	private Result result;
	private File file;
	private Map<String, String> params;
	private String requestURL;
	/**
	 * Body length in bytes, set before execute so the progress callback can compare against it and
	 * pass it on as the total.
	 */
	private int totalSize;

	public UploadHttpClientTask(File file, String requestURL,
			Map<String, String> params, FileLoadingListener listener) {
		this.file = file;
		this.requestURL = requestURL;
		this.params = params;
		handler = new InternalHandler();
		result = new Result(listener);
		result.url = requestURL;
	}

	@Override
	public void run() {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			// 设置Socket超时
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			// 禁用Nagle算法
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			httpclient = new DefaultHttpClient(httpParameters);

			HttpPost httpost = new HttpPost(requestURL);

			// The callback's num is the number of bytes written so far.
			ProgressMultiPartEntity mpEntity = new ProgressMultiPartEntity(
					new ProgressMultiPartEntity.ProgressListener() {

						// 上次发送进度的时间，用于限制进度更新频率
						private long time;

						@Override
						public void transferred(long num) {
							// Throttle to at most one update per 500 ms; time starts at 0, so the
							// first call always reports.
							if (System.currentTimeMillis() - time > 500) {
								time = System.currentTimeMillis();
								L.d("UploadHttpClientTask当前完成度：" + num);
								handler.obtainMessage(MESSAGE_UPDATE, (int) num,
										totalSize, result).sendToTarget();
							}
							// The final count is reported even inside the throttle window; if it
							// also passed the throttle check, two identical updates are sent.
							if (num == totalSize) {
								L.d("UploadHttpClientTask当前完成度：" + num);
								handler.obtainMessage(MESSAGE_UPDATE, (int) num,
										totalSize, result).sendToTarget();
							}
						}
					});
			// Null or empty params leaves the file as the only part.
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entity : params.entrySet()) {
					String key = entity.getKey().toString();
					String value = entity.getValue().toString();
					L.d("上传的参数：KEY:" + key + ",Value:" + value);
					mpEntity.addPart(key, new StringBody(value));
				}
			}
			FileBody fileBody = new FileBody(file);
			// The file always goes under the field name "name", after all string fields.
			mpEntity.addPart("name", fileBody);

			httpost.setEntity(mpEntity);
			// Read after every part is added, since the length covers all parts.
			totalSize = (int) mpEntity.getContentLength();
			HttpResponse response = httpclient.execute(httpost);
			int status = response.getStatusLine().getStatusCode();
			// Only exactly 200 succeeds; for example, 201 takes the failure path with the status
			// appended to the message.
			if (status == 200) {
				String str = EntityUtils.toString(response.getEntity());
				L.d("成功后的代码为" + str);
				handler.obtainMessage(MESSAGE_SUCCESS, result).sendToTarget();
			} else {
				L.d("错误代码为：" + status);
				result.setException("错误代码为：" + status);
				handler.obtainMessage(MESSAGE_FAILURE, result).sendToTarget();
			}

		} catch (Exception e) {
			// Replaces any earlier failure text; a null exception message becomes the text "null".
			result.setException("错误代码为："+e.getMessage());
			handler.obtainMessage(MESSAGE_FAILURE, result).sendToTarget();
		} finally {
			// Runs on success, failure and exception alike, so the manager always drops the task
			// keyed by this URL, and this run's client releases its connections.
			DownloadManager.getInstance().deleteTask(requestURL);
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public void cancel() {
		handler.obtainMessage(MESSAGE_PAUSE, result).sendToTarget();
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}

	private static class Result {
		final FileLoadingListener listener;
		String url;
		String mException;

		Result(FileLoadingListener listener) {
			this.listener = listener;
		}

		Result(FileLoadingListener listener, String e) {
			this.listener = listener;
			this.mException = e;
		}

		public void setException(String exception) {
			this.mException = exception;
		}
	}

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
	 * run or cancel.
	 */
	private static class InternalHandler extends Handler {

		public InternalHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case MESSAGE_SUCCESS:
				// The URL string is also passed as the File path.
				result.listener.onLoadingComplete(result.url, new File(
						result.url));
				break;
			case MESSAGE_FAILURE:
				result.listener.onLoadingFailed(result.url, result.mException);
				break;
			case MESSAGE_PAUSE:
				result.listener.onLoadingCancelled(result.url);
				break;
			case MESSAGE_UPDATE:
				// arg1 is the bytes sent and arg2 is totalSize.
				result.listener.onProgressUpdate(result.url, msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}
	}

}
