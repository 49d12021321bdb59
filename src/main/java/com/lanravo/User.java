/*
 * Holds one user's account data, balances, personal fields and two optional addresses. toJson and
 * fromJson convert these using the same key names. getKey returns a fixed string, so every User
 * shares one record key.
 */
package com.lanravo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User represents a Lanravo User.
 * 
 * 
 */
public class User extends PersistentRecord {

  public String username;
  public double balance, lockedBalance;
  public int pointsBalance;
  public String userId, email, pin;
  public String firstName, lastName, ssn;
  public Address billingAddress, shippingAddress;
  public String profilePictureUrl;

  public User() {
  }

  public User(JSONObject update) {
    fromJson(update);
  }

  @Override
  public final JSONObject toJson() {
    // Returns null rather than a partial object when any put throws JSONException; for example,
    // org.json rejects a NaN balance.
    JSONObject user = null;
    try {
      user = new JSONObject();
      // With org.json, putting a null value removes the key, so unset fields such as a null email
      // are absent from the output.
      user.put("userId", userId);
      user.put("username", username);
      user.put("balance", balance);
      user.put("lockedBalance", lockedBalance);
      user.put("pointsBalance", pointsBalance);
      user.put("email", email);
      user.put("pin", pin);
      user.put("firstName", firstName);
      user.put("lastName", lastName);
      user.put("ssn", ssn);
      user.put("profilePictureUrl", profilePictureUrl);

      // Each address is nested as its own object and written only when set.
      if (billingAddress != null) {
        user.put("billingAddress", billingAddress.toJson());
      }

      if (shippingAddress != null) {
        user.put("shippingAddress", shippingAddress.toJson());
      }
    } catch (JSONException e) {
      e.printStackTrace();
      user = null;
    }

    return user;
  }

  @Override
  public final void fromJson(JSONObject update) {
    // Missing keys fall back to "" for the two identifiers, 0 for the three numbers and null for
    // the rest.
    userId = Analytics.getString(update, "userId", "");
    username = Analytics.getString(update, "username", "");
    balance = Analytics.getDouble(update, "balance", 0d);
    lockedBalance = Analytics.getDouble(update, "lockedBalance", 0d);
    pointsBalance = Analytics.getInt(update, "pointsBalance", 0);
    email = Analytics.getString(update, "email", null);
    pin = Analytics.getString(update, "pin", null);
    firstName = Analytics.getString(update, "firstName", null);
    lastName = Analytics.getString(update, "lastName", null);
    profilePictureUrl = Analytics.getString(update, "profilePictureUrl", null);
    ssn = Analytics.getString(update, "ssn", null);

    // isNull is true for both a missing key and a JSON null, so in either case the existing
    // address is kept rather than cleared. A second fromJson without addresses leaves the earlier
    // ones in place.
    if (!update.isNull("billingAddress")) {
      billingAddress = new Address(Analytics.getJSONObject(update, "billingAddress"));
    }

    if (!update.isNull("shippingAddress")) {
      shippingAddress = new Address(Analytics.getJSONObject(update, "shippingAddress"));
    }
  }

  @Override
  public final String getKey() {
    return "CURRENT_USER";
  }

  /**
   * Inner struct for address.
   */
  public static final class Address {
    public String street, street2, zip;
    /**
     * These three are private with no getters, so outside code sees them only through toJson.
     */
    private String city, state, country;

    public Address(JSONObject json) {
      street = Analytics.getString(json, "street", null);
      street2 = Analytics.getString(json, "street2", null);
      city = Analytics.getString(json, "city", null);
      state = Analytics.getString(json, "state", null);
      zip = Analytics.getString(json, "zip", null);
      country = Analytics.getString(json, "country", null);
    }

    public JSONObject toJson() {
      JSONObject address = null;

      try {
        address = new JSONObject();
        address.put("street", street);
        address.put("street2", street2);
        address.put("city", city);
        address.put("state", state);
        address.put("zip", zip);
        address.put("country", country);
      } catch (JSONException e) {
        e.printStackTrace();
        address = null;
      }

      return address;
    }
  }

}
