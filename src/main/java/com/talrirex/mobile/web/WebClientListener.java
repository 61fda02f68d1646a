package com.talrirex.mobile.web;

/**
 * Receives a web client's failure, on the main thread.
 */
public interface WebClientListener
{
  void onWebClientException(Exception exception, WebClient<?, ?> client);
}
