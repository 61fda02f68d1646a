/*
 * Builds the URL of the HTML defisc form served by the "form" endpoint, styled by a theme object.
 * The set...Style methods fill that theme under short keys, with colors as hex strings.
 * getURLForDefiscForm copies only those keys into the query, then adds the form name, an optional
 * native scheme and any earlier responses.
 */
package com.valrolio.core.webclients;

import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.web.WebTools;
import com.valrolio.core.model.PlatformModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFormWebClientHelper {

    // ---
    // Constants
    // ---

    private static final String _THEME_PAGE_STYLE          = "t_p";
    private static final String _THEME_TITLE_STYLE         = "t_t";
    private static final String _THEME_HELP_STYLE          = "t_h";
    private static final String _THEME_FIELD_STYLE         = "t_f";
    private static final String _THEME_SUBMIT_STYLE        = "t_s";

    /**
     * Lists every theme key that getURLForDefiscForm copies. A style key missing from this array
     * is left out of the URL.
     */
    private static final String[] _THEME_ALL = new String[] {
        _THEME_PAGE_STYLE, _THEME_TITLE_STYLE, _THEME_HELP_STYLE, _THEME_FIELD_STYLE, _THEME_SUBMIT_STYLE
    };


    // ---
    // Helpers
    // ---

    public static void setPageStyle    (JSONObject theme, int color) throws JSONException {
        theme.put(_THEME_PAGE_STYLE,   _hex3FromColor(color));
    }
    public static void setTitleStyle   (JSONObject theme, int color) throws JSONException {
        theme.put(_THEME_TITLE_STYLE,  _hex3FromColor(color));
    }
    public static void setHelpStyle    (JSONObject theme, int color) throws JSONException {
        theme.put(_THEME_HELP_STYLE,   _hex3FromColor(color));
    }
    public static void setFieldStyle   (JSONObject theme, int colorBg, int colorFg, int colorBgP, int colorFgP) throws JSONException {
        // Stores four colors as one comma-separated string in the order colorBg, colorFg,
        // colorBgP, colorFgP, e.g. "#ffffff,#000000,#eeeeee,#333333".
        theme.put(_THEME_FIELD_STYLE,  String.format("%s,%s,%s,%s",
                _hex3FromColor(colorBg), _hex3FromColor(colorFg),
                _hex3FromColor(colorBgP), _hex3FromColor(colorFgP)));
    }
    public static void setSubmitStyle  (JSONObject theme, int colorBg, int colorFg, int colorBgP, int colorFgP) throws JSONException {
        theme.put(_THEME_SUBMIT_STYLE, String.format("%s,%s,%s,%s",
                _hex3FromColor(colorBg), _hex3FromColor(colorFg),
                _hex3FromColor(colorBgP), _hex3FromColor(colorFgP)));
    }

    public static String getURLForDefiscForm(String nativeScheme, JSONObject responses, JSONObject theme, PlatformModel platform) {

        try {

            // Copy the theme styles into the parameters
            JSONObject parameters = new JSONObject(theme, _THEME_ALL);

            // Create URL
            StringBuilder urlStringBuilder = new StringBuilder(platform.getWebServiceBaseURI("form"));
            // Because the theme is copied through the key list, extra keys in the theme object
            // never reach the URL, and absent style keys are simply skipped.
            parameters.put("out", "html");
            parameters.put("form", "defisc");

            // Encode possible nativeScheme replacement
            if(nativeScheme != null && nativeScheme.length()>0) {
                // An empty scheme string is treated like null and is not sent.
                parameters.put("nativeScheme", nativeScheme);
            }

            // Apply responses
            if(responses != null) {
                // Responses travel as one parameter holding the JSON text, not as separate query
                // keys.
                parameters.put("responses", responses.toString());
            }

            // Write URL and return result
            urlStringBuilder.append("?");
            WebTools.encodeParameters(parameters, urlStringBuilder);
            return urlStringBuilder.toString();

        } catch(Exception e) {
            CLog.e("Could not get a defisc form URL: "+e.getMessage());
            return null;
        }
    }

    public static boolean isGenerateURL(String url) {
        // A plain substring test, so any URL containing that name matches wherever it appears. A
        // null url throws NullPointerException.
        return url.contains("generate_form.php");
    }


    // ---
    // Helpers
    // ---

    private static String _hex3FromColor(int color) {
        // Masks off the top byte so alpha is dropped, then prints six lowercase hex digits. For
        // example, 0x80FF8800 gives "#ff8800" and 0x0000000A gives "#00000a".
        return String.format("#%06x", color & 0x00FFFFFF);
    }

}
