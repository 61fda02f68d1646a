/*
 * Builds a GET URL asking the energy web service for an HTML page about an announce's energy
 * ratings. The endpoint name and base parameters come from the universe's GetEnergy settings,
 * falling back to "energy" and an empty object. The property type and the DPE and GHE levels are
 * added only when the announce holds them.
 */
package com.valrolio.core.webclients;

import android.content.Context;

import com.talrirex.mobile.data.values.EnumerationValue;
import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.web.WebTools;
import com.valrolio.core.model.PlatformModel;
import com.valrolio.core.model.WebClientSettings;
import com.valrolio.core.model.announces.AnnounceModel;
import com.valrolio.core.model.announces.values.PropertyTypeValue;

import org.json.JSONObject;

public class GetEnergyWebClientHelper {

    // ---
    // API
    // ---

    public static String getURLForAnnounce(AnnounceModel announce, PlatformModel platform, Context context) {

        try {

            // Retrieve relevant announce values
            EnumerationValue dpeValue = announce.getClassedPropertyValue(AnnounceModel.DPEKey, EnumerationValue.class);
            EnumerationValue gheValue = announce.getClassedPropertyValue(AnnounceModel.GHEKey, EnumerationValue.class);
            PropertyTypeValue propType = announce.getClassedPropertyValue(AnnounceModel.PropertyTypeKey, PropertyTypeValue.class);

            // Get WebClientSettings from the universe
            WebClientSettings wcs = announce.getUniverse().getWebClientSettings("GetEnergy", context);

            // Determine endPoint name
            String endPointName = (wcs != null ? wcs.getEndPoint(): "energy");

            // Get parameters from WebClientSettings model or create some
            // parameters if we do not have anything
            JSONObject parameters = (wcs != null? wcs.getParameters(): new JSONObject());

            // Create URL
            StringBuilder urlStringBuilder = new StringBuilder(platform.getWebServiceBaseURI(endPointName));
            // Set after the settings parameters are taken, so out is always html even if the
            // settings supplied another value.
            parameters.put("out", "html");

            // Check property type
            if(propType != null) {
                // The property type is sent by its identifier, while the DPE and GHE levels below
                // are sent through getValue().
                parameters.put("property_type", propType.getIdentifier());
            }

            // Encode DPE level
            if(dpeValue != null) {
                parameters.put("dpe_level", dpeValue.getValue());
            }

            // Encode GHE level
            if(gheValue != null) {
                parameters.put("ghe_level", gheValue.getValue());
            }

            // Write URL and return result
            urlStringBuilder.append("?");
            WebTools.encodeParameters(parameters, urlStringBuilder);
            return urlStringBuilder.toString();

        } catch(Exception e) {
            // Any exception, such as a missing universe or a JSON error, is logged and turned into
            // a null URL, so callers must check for null.
            CLog.e("Could not get an Energy URL for announce: "+e.getMessage());
            return null;
        }
    }

}
