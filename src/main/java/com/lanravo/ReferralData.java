package com.lanravo;

import org.json.JSONException;
import org.json.JSONObject;

/** Where the game's install came from (the store's referrer and its utm parameters). */
public final class ReferralData {
  public String appPackage, utmCampaign, utmSource, utmMedium, utmTerm, utmContent, referrer;

  public JSONObject toJson() {
    try {
      // Null fields are left out, because JSONObject.put with a null value removes the key.
      return new JSONObject().put("appPackage", appPackage).put("utmCampaign", utmCampaign).put("utmSource", utmSource)
          .put("utmMedium", utmMedium).put("utmTerm", utmTerm).put("utmContent", utmContent).put("referrer", referrer);
    } catch (JSONException e) {
      // put fails only on non-finite numbers, and every value here is a string.
      throw new IllegalStateException(e);
    }
  }
}
