package com.talrirex.mobile.web;

import android.os.Handler;
import android.os.Looper;

import com.talrirex.mobile.logs.CLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs a request through the shared client off the main thread, then hands the value that
 * handleResponse made to onFinishedRequestWithValue on the main thread. Pending requests start
 * in order of priority, the highest first. A failure reaches the listener; a reportable one is
 * also logged as an error.
 */
public abstract class WebClient<Value, Listener extends WebClientListener>
       implements ResponseHandler<Value>
{
  // MARK: Native Methods

  public WebClient(final Listener listener, final int priority, final boolean reportable)
  {
    _listener = listener;
    _priority = priority;
    _reportable = reportable;
    _mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Starts the request; a request still pending on this client is superseded, and its outcome
   * dropped.
   */
  public boolean launchWithRequest(final HttpUriRequest request)
  {
    _request = request;
    _executor.execute(new Task(request));
    return true;
  }

  /**
   * Aborts the pending request: nothing more reaches the listener.
   */
  public void cancel()
  {
    if(_request != null)
      _request.abort();
    _request = null;
  }

  // MARK: Overridables

  protected abstract void onFinishedRequestWithValue(Value value) throws Exception;

  protected void failWithException(final Exception exception)
  {
    if(_reportable)
      CLog.e("WebClient: Request failed", exception);
    else
      CLog.d("WebClient: Request failed: " + exception);
    _listener.onWebClientException(exception, this);
  }

  // MARK: Private Methods

  private void _finishRequest(final HttpUriRequest request, final Value value, final Exception exception)
  {
    if(request != _request)
      return;
    _request = null;

    if(exception != null)
      failWithException(exception);
    else
    {
      try
      {
        onFinishedRequestWithValue(value);
      }
      catch(final Exception e)
      {
        failWithException(e);
      }
    }
  }

  private final class Task implements Runnable, Comparable<Task>
  {
    Task(final HttpUriRequest request)
    {
      _taskRequest = request;
    }

    @Override
    public void run()
    {
      Value value = null;
      Exception exception = null;

      try
      {
        value = WebTools.getClient().execute(_taskRequest, WebClient.this);
      }
      catch(final Exception e)
      {
        exception = e;
      }

      final Value finalValue = value;
      final Exception finalException = exception;
      _mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          _finishRequest(_taskRequest, finalValue, finalException);
        }
      });
    }

    @Override
    public int compareTo(final Task other)
    {
      return Integer.compare(other._taskPriority, _taskPriority);
    }

    private final HttpUriRequest _taskRequest;
    private final int _taskPriority = _priority;
  }

  // MARK: Internal Attributes

  protected final Listener _listener;
  private final int _priority;
  private final boolean _reportable;
  private final Handler _mainHandler;
  private HttpUriRequest _request;

  // MARK: Local Constants

  private static final int _THREADS = 4;
  private static final ThreadPoolExecutor _executor = new ThreadPoolExecutor(_THREADS, _THREADS, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
}
