/*
 * Runs one HTTP request per task. The setters configure the task before it executes. onPreExecute
 * can hand a cached answer to onFinished, doInBackground fetches the answer and parses it as JSON,
 * and onPostExecute on the main thread untracks the task. It then caches a successful answer or
 * queues a critical offline request, and passes the result to the callback. A static cache keyed
 * by the form string links tasks that carry equal params.
 */
package com.lanravo;

import android.os.AsyncTask;

import com.lanravo.android.io.NetworkTaskManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the game server: sends the form to {protocol}://{host}:{port}/api/android/1/{path}
 * and hands the answer to its callback on the main thread.
 */
public class NetworkCallbacks extends AsyncTask<Void, Void, NetworkResponse> {

  public enum HttpMethod {
    GET, POST
  }

  /** The answers of a request's callback. */
  public interface NetworkCallback {
    /** The server answered; the response says whether it succeeded. */
    void onResult(int requestId, NetworkResponse response);

    /** No answer: 1000 when the server could not be reached, else the HTTP status. */
    void onFailure(int errorCode, String errorMessage);

    /** The last answer to the same cacheable request, before the new one arrives. */
    void onFinished(NetworkResponse response);
  }

  /** The last answer to each cacheable request, by its form. */
  private static final Map<String, NetworkResponse> cache = new HashMap<String, NetworkResponse>();

  /**
   * Supplies the config for the URL and the connectivity check used for queueing.
   */
  private final ResourceResolver resolver;
  private String path;
  private HttpMethod method = HttpMethod.GET;
  private final Map<String, String> headers = new LinkedHashMap<String, String>();
  /**
   * fromQueue marks a task that is a rerun from the manager's queue; started is set once
   * onPreExecute runs.
   */
  private boolean critical, cacheable, fromQueue, started;
  private NetworkCallback callback;
  private NetworkTaskManager manager;
  private NetworkTaskManager.RequestType requestType;
  /**
   * The form params. A POST body is built from them, and the same string is the cache key.
   */
  private Map<String, Object> params = new HashMap<String, Object>();
  /**
   * status holds the HTTP status or 1000, and failure holds its message; both are filled only when
   * doInBackground returns null.
   */
  private int status;
  private String failure;

  public NetworkCallbacks(ResourceResolver resolver) {
    this.resolver = resolver;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setMethod(HttpMethod method) {
    this.method = method;
  }

  public void addHeader(String name, String value) {
    headers.put(name, value);
  }

  public void setCritical(boolean critical) {
    this.critical = critical;
  }

  public void setCallback(NetworkCallback callback) {
    this.callback = callback;
  }

  public void setManager(NetworkTaskManager manager) {
    this.manager = manager;
  }

  public void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  public void setRequestType(NetworkTaskManager.RequestType requestType) {
    this.requestType = requestType;
  }

  public void setParams(Map params) {
    this.params = params;
  }

  public void setFromQueue(boolean fromQueue) {
    this.fromQueue = fromQueue;
  }

  public boolean isStarted() {
    return started;
  }

  public void abort() {
    cancel(true);
  }

  /** A new task with the same request, to run again later. */
  public NetworkCallbacks copy() {
    NetworkCallbacks copy = new NetworkCallbacks(resolver);
    copy.path = path;
    copy.method = method;
    copy.headers.putAll(headers);
    copy.critical = critical;
    copy.cacheable = cacheable;
    copy.callback = callback;
    copy.manager = manager;
    copy.requestType = requestType;
    // The params map is shared, not duplicated, so a later change to it affects both tasks and
    // their cache key.
    copy.params = params;
    // fromQueue and started are left at false, so the copy runs as a fresh request.
    return copy;
  }

  @Override
  protected void onPreExecute() {
    started = true;
    NetworkResponse cached;
    synchronized (cache) {
      // The cache is read only for cacheable tasks, under the lock that onPostExecute also holds
      // when it writes.
      cached = cacheable ? cache.get(form()) : null;
    }
    if (cached != null && callback != null) {
      // The cached answer reaches the callback before the network call starts; the fresh answer
      // follows later through onResult or onFailure.
      callback.onFinished(cached);
    }
  }

  @Override
  protected NetworkResponse doInBackground(Void... ignored) {
    LanravoConfig config = resolver.getConfig();
    try {
      URL url = new URL(config.getHttpProtocol() + "://" + config.getHttpHost() + ":" + config.getHttpPort() + "/"
          + LanravoConfig.getApiPath() + "/" + LanravoConfig.getPlatformName() + "/" + LanravoConfig.getApiVersion()
          + "/" + path);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(30000);
      connection.setRequestMethod(method.name());
      for (Map.Entry<String, String> header : headers.entrySet()) {
        // Headers whose value is null are skipped.
        if (header.getValue() != null) {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      // Only a POST carries the form, as a UTF-8 urlencoded body.
      if (method == HttpMethod.POST) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(form().getBytes("UTF-8"));
        out.close();
      }
      status = connection.getResponseCode();
      // Any status other than 200 is a failure whose code is that status, including other 2xx
      // codes.
      if (status != HttpURLConnection.HTTP_OK) {
        failure = connection.getResponseMessage();
        return null;
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // read returns -1 at the end of the stream, which ends the loop; it cannot return 0 with
      // this 4096-byte buffer.
      for (int n; (n = in.read(buffer)) > 0; ) {
        body.write(buffer, 0, n);
      }
      in.close();
      // A body that is not a JSON object throws here and ends in the catch.
      return new NetworkResponse(new JSONObject(body.toString("UTF-8")));
    } catch (Exception e) {
      // Every exception, including bad JSON, is reported as 1000 with the exception's text.
      status = 1000;
      failure = e.toString();
      return null;
    }
  }

  @Override
  protected void onPostExecute(NetworkResponse response) {
    // The task is untracked before any branch, so the manager stops holding it whether it
    // succeeds, fails or gets queued.
    manager.untrackTask(this);
    if (response == null) {
      Analytics.logWarning("LANRAVO", "Request " + requestType + " failed: " + status + " " + failure);
      // A critical request that found no network waits for it.
      if (status == 1000 && critical && !fromQueue && !resolver.getConnectivityHelper().isNetworkAvailable()) {
        // fromQueue stops a rerun from being queued a second time. A queued task does not call
        // onFailure, so its callback hears nothing yet.
        manager.queueTask(this);
      } else if (callback != null) {
        callback.onFailure(status, failure);
      }
      return;
    }
    // Only answers with success true are cached, under the form string that onPreExecute looks up.
    if (cacheable && response.success) {
      synchronized (cache) {
        cache.put(form(), response);
      }
    }
    if (callback != null) {
      // The request id handed to onResult is this task's hashCode.
      callback.onResult(hashCode(), response);
    }
  }

  private String form() {
    StringBuilder form = new StringBuilder();
    try {
      // Pairs are joined with '&' in the map's iteration order. For example, {a="x y"} encodes to
      // "a=x+y", and a null value encodes to "null".
      for (Map.Entry<String, Object> param : params.entrySet()) {
        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
      }
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this wraps an exception that does not occur in
      // practice.
      throw new IllegalStateException(e);
    }
    return form.toString();
  }
}
