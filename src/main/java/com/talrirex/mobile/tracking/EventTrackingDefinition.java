package com.talrirex.mobile.tracking;

import org.json.JSONObject;

/**
 * One event of the tracking plan: its key and its JSON configuration.
 */
public class EventTrackingDefinition
{
  public EventTrackingDefinition(final String key, final JSONObject config)
  {
    _key = key;
    _config = config;
  }

  public String getKey()
  {
    return _key;
  }

  public JSONObject getConfig()
  {
    return _config;
  }

  private final String _key;
  private final JSONObject _config;
}
