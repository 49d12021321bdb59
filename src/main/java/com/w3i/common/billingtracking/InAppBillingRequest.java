package com.w3i.common.billingtracking;

import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.manager.SessionManager;

public class InAppBillingRequest extends Request {

    private String inAppBillingJsonRequest;

    /**
     * Constructor
     */
    public InAppBillingRequest() {
        //
        // Set request action.
        //
        this.setHttpAction(HTTP_ACTION.POST);

        //
        // Set request type.
        //
        this.setRequestType("InAppBillingRequest");

        //
        // Set request URL.
        //
        String url = "https://api.tracking.example/PublicServices/MobileTrackingApiRestV1.svc/InAppPurchase/Put";

        // The request posts to this fixed endpoint. Nothing is sent until setJsonData supplies a
        // body and a session exists.
        this.setUrl(url);
    }

    /**
     * overriding the generateResponse() method to generate an InAppBillingResponse instance
     * 
     * @see com.w3i.common.Request#generateResponse()
     */
    @Override
    public Response generateResponse() {
        // Create and return a new instance of InAppBillingResponse.
        return new InAppBillingResponse();

    }

    /**
     * overriding the generateRequest() method to add the request json to the request.
     * 
     * @see com.w3i.common.Request#generateRequest()
     */
    @Override
    public void generateRequest() {
        //
        // Set request data.
        //
        setRequest(inAppBillingJsonRequest);
    }

    /**
     * overriding the shouldExecute() method to call after the session has been started.
     * 
     * @see com.w3i.common.Request#shouldExecute()
     */
    @Override
    public boolean shouldExecute() {
        // if the json is not there..we can't make the request
        if (inAppBillingJsonRequest == null) {
            // A null body means setJsonData was never called, or was called with null. The request
            // is then skipped rather than posting nothing.
            return false;
        }

        // if there is no session..don't make the request.
        if (!SessionManager.hasSession())
            return false;

        return true;
    }

    /**
     * To set the inAppPurchased json request to the current request
     * @param json - requestJson to hit to the server
     */
    public void setJsonData(String json) {
        // This is only stored here. It becomes the request body later, in generateRequest.
        this.inAppBillingJsonRequest = json;
    }

}
