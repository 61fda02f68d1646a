package com.valrolio.core.webclients;

/**
 * What a details request may ask for beside the announce; the request sends the chosen options as
 * one parameter.
 */
public enum GetAnnounceWebClientOption {
}
