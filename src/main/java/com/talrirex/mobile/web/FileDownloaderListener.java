/*
 * Receives the downloaded file, its Content-Type or null, and the downloader.
 */
package com.talrirex.mobile.web;

import java.io.File;

public interface FileDownloaderListener
            extends WebClientListener
{
  // MARK: Listeners Methods
  
  void onDownloadedFile(File toFile, String contentType, FileDownloader client);
}
