/*
 * Downloads an HTTP response body into a file on top of the generic WebClient machinery.
 * launchToDownloadToFile records the destination and starts the request. handleResponse streams
 * the entity into that file and yields its Content-Type, and onFinishedRequestWithValue then hands
 * the file and type to the listener. The destination is instance state, so it must be set through
 * launchToDownloadToFile before the request runs.
 */
package com.talrirex.mobile.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

public class FileDownloader
       extends WebClient<String, FileDownloaderListener>
{
  // MARK: Native Methods
  
  public FileDownloader(final FileDownloaderListener listener, final int priority, final boolean reportable)
  {
    super(listener, priority, reportable);
  }
  
  public void launchToDownloadToFile(final File toFile, final HttpUriRequest request)
  {
    _targetFile = toFile;
    launchWithRequest(request);
  }
  
  @Override
  public String handleResponse(HttpResponse response)
         throws ClientProtocolException, IOException
  {
    InputStream is = null;
    OutputStream os = null;
    
    // Only a present entity with status 200 is written. Anything else, redirects and 204 included,
    // fails with an IOException before the file is touched.
    if (response.getEntity() == null) 
      throw new IOException("No entity.");
    else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
      throw new IOException("Status code: " + response.getStatusLine());
    else
    {
      try
      {
        final byte[] bytes = new byte[1024];
        final Header contentTypeHeader = response.getEntity().getContentType();
        final String contentType = (contentTypeHeader != null ? contentTypeHeader.getValue() : null);
        
        is = response.getEntity().getContent();
        // FileOutputStream replaces any existing content of the target file.
        os = new FileOutputStream(_targetFile);
        
        while(true)
        {
          final int count = is.read(bytes);
          if(count == -1)
            break;
          
          os.write(bytes, 0, count);
        }
        
        return contentType;
      }
      finally
      {
        // The nested finally still closes the file if closing the input stream throws.
        try
        {
          if(is != null)
            is.close();
        }
        finally
        {
          if(os != null)
            os.close();
        }
      }
    }
  }
  
  // MARK: WebClient Overrides
  
  @Override
  protected void onFinishedRequestWithValue(final String contentType) throws Exception
  {
    _listener.onDownloadedFile(_targetFile, contentType, this);
  }

  // MARK: Internal Attributes
  
  private File _targetFile;

}
