/*
 * Turns the JSON text of an ad response into an AdResponse: request id, placement format and size,
 * the network list and five tracker URL lists. One call parses everything top to bottom. A missing
 * placement block, a missing avType or an unknown format aborts with null. A missing request id, a
 * missing size, a bad network entry or a missing tracker list is tolerated and replaced by a
 * default. Malformed JSON or a missing network array makes the method throw JSONException.
 */
package app.ads.response;

import app.ads.banner.AdFormat2;
import app.mediation.request.AdDetails;
import app.util.AdLogger;

import com.zenmerel.galtalin.ads.XmAdSize;
import com.zenmerel.galtalin.ads.internal.common.AdTrackerType;
import com.zenmerel.galtalin.ads.internal.common.response.AdTracker;
import com.zenmerel.galtalin.ads.internal.common.response.AdTrackers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {


    public AdResponseParser() {
    }

    /**
     * Gives three kinds of result: an empty AdResponse for null input, null when avDtls, avType or
     * the format lookup fails, and a filled AdResponse otherwise, so callers must handle both null
     * and the empty object.
     */
    public AdResponse parse(String response) throws JSONException {

        AdLogger.logConfig(response);

        AdResponse adResposne = new AdResponse();
        // Null input yields default placement, an empty network list, null trackers and an empty
        // request id.
        if (response == null) {
            return adResposne;
        }

        // Malformed text throws JSONException here, before any field is read.
        JSONObject conObj = new JSONObject(response);

        // The request id is optional: any failure keeps the default empty string, and parsing goes
        // on.
        try {
            String aReqId = conObj.getString("aReqId");
            System.out.println("***: NET: aReqId: " + aReqId);
            adResposne.setRequestId(aReqId);

        } catch (Exception e) {
            AdLogger.logError("no ad req id found");

        }


        JSONObject aDtlObj = null;
        try {
            // Without the placement block the format cannot be known, so the whole parse returns
            // null rather than a partial response.
            aDtlObj = conObj.getJSONObject("avDtls");
        } catch (JSONException e) {
            AdLogger.logError("Ad response parse error at avDtls:" + e.getMessage());
            return null;
        }
        Integer aType = null;
        try {
            aType = aDtlObj.getInt("avType");

        } catch (JSONException e) {
            AdLogger.logError("Ad response parse error at avType:" + e.getMessage());
            return null;
        }

        //get add types
        AdFormat2[] adValues = AdFormat2.values();
        AdFormat2 adFormat = null;

        // Linear search over the enum constants by numeric value; the loop does not break, so if
        // two constants shared a value the last would win, and no match leaves adFormat null.
        for (int i=0; i < adValues.length; i++ ) {
            if (adValues[i].getValue() == aType) {
                adFormat = adValues[i];
            }
        }
        // An avType that matches no AdFormat2 constant is handled like a missing field: logged,
        // and null returned.
        if (adFormat == null ) {
            AdLogger.logError("Ad response parse error at AdFormat: adFormat not found");
            return null;

        }

        // Starts empty so a missing size falls through to the 0 by 0 default below.
        String aDimen = "";
        //a missing size is only reported as an error for banners
        try {
            aDimen = aDtlObj.getString("avSize");
        } catch (JSONException e) {
            if (adFormat.equals(AdFormat2.BANNER)) {
                AdLogger.logError("Ad response parse error at avSize:" + e.getMessage());
            }
        }


        int adWidth = 0 ;
        int adHeight = 0 ;

        // Only an upper-case X splits the size: "320X50" gives width 320 and height 50, while
        // "320x50" or an empty string leaves both at 0. Non-numeric parts throw
        // NumberFormatException out of parse.
        if (aDimen.contains("X")) {
            String[] wh = aDimen.split("X");
            adWidth = Integer.valueOf(wh[0]);
            adHeight = Integer.valueOf(wh[1]);
        }
        XmAdSize adSize = new XmAdSize(adWidth, adHeight);

        AdDetails adDetail  = new AdDetails();
        adDetail.setAdType(adFormat);
        adDetail.setAdSize(adSize);

        adResposne.setPlacement(adDetail);



        // Entries are collected in response order; sorting by priority happens later, in
        // AdResponse.getNetworks.
        List<NetworkEntry> networks = new ArrayList<>();

        // getJSONArray throws JSONException when the key is absent, so a response without aNetwrks
        // fails the whole parse.
        JSONArray networkItems = conObj.getJSONArray("aNetwrks");
        if (networkItems != null) {
            for(int nIndx = 0; nIndx < networkItems.length(); nIndx++) {
                // Each entry is parsed in its own try, so a malformed entry (a missing key or a
                // wrong type) is printed and skipped while the other entries are kept.
                try {
                    JSONObject nItem = networkItems.getJSONObject(nIndx);
                    final NetworkEntry nEntry = new NetworkEntry();

                    // All five fields and the aNUsrInfo.aNParams array are required; any one
                    // missing drops this entry.
                    int nId = nItem.getInt("aNId");
                    int unitId = nItem.getInt("aUId");
                    String nName = nItem.getString("aNName");
                    int priority = nItem.getInt("priority");
                    String nTag = nItem.getString("tag");



                    final JSONObject nUsrObj = nItem.getJSONObject("aNUsrInfo");
                    AdNetworkUserInfo nUsrInfo = new AdNetworkUserInfo();

                    JSONArray params= nUsrObj.getJSONArray("aNParams");
                    // Each param object becomes one NetworkParam in array order; repeated keys
                    // stay as separate items.
                    for( int pIndx = 0; pIndx < params.length(); pIndx++) {

                        JSONObject param = params.getJSONObject(pIndx);
                        String pKey = param.getString("param");
                        String pValue = param.getString("value");
                        NetworkParam usrParam = new NetworkParam(pKey, pValue);
                        nUsrInfo.addParam(usrParam);
                    }

                    // Fields are set only after every read has succeeded, so a half-filled entry
                    // is never added to the list.
                    nEntry.setNetworkId(nId);
                    nEntry.setUnitId(unitId);
                    nEntry.setName(nName);
                    nEntry.setPriority(priority);
                    nEntry.setTag(nTag);
                    nEntry.setParams(nUsrInfo);
                    networks.add(nEntry);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        adResposne.setNetworks(networks);


        // Trackers are optional: a missing trckrs object is replaced by an empty one, so every
        // list below comes out empty.
        JSONObject trackerObject = null;
        try {
            trackerObject = conObj.getJSONObject("trckrs");
        } catch (JSONException e) {
            trackerObject = new JSONObject();
        }

        // trackArr is reused for all five lists; each lookup replaces it and falls back to an
        // empty array when its key is absent.
        JSONArray trackArr = null;
        //for imprs
        try {
            trackArr = trackerObject.getJSONArray("imprs");
        } catch (JSONException e) {
            trackArr = new JSONArray();
        }
        List<String> imprUrlList = new ArrayList<>();
        for ( int iIndx = 0 ; iIndx < trackArr.length(); iIndx++) {
            imprUrlList.add(trackArr.getString(iIndx));
        }
        // Each tracker type gets an AdTracker even when its URL list is empty, so all five
        // trackers set below are non-null.
        AdTracker imprsTracker = new AdTracker(AdTrackerType.IMPRESSION, imprUrlList);
        //end imprs

        //for clktrackers
        try {
            trackArr = trackerObject.getJSONArray("clcks");
        } catch (JSONException e) {
            trackArr = new JSONArray();
        }
        List<String> clckUrlList = new ArrayList<>();
        for ( int iIndx = 0 ; iIndx < trackArr.length(); iIndx++) {
            clckUrlList.add(trackArr.getString(iIndx));
        }
        AdTracker clickTracker = new AdTracker(AdTrackerType.CLICK, clckUrlList);
        //end clktrackers

        //for bad trackers
        try {
            trackArr = trackerObject.getJSONArray("batr");
        } catch (JSONException e) {
            trackArr = new JSONArray();
        }
        List<String> badUrlList = new ArrayList<>();
        for ( int iIndx = 0 ; iIndx < trackArr.length(); iIndx++) {
            badUrlList.add(trackArr.getString(iIndx));
        }
        AdTracker bdTracker = new AdTracker(AdTrackerType.BAD_AD, badUrlList);
        //end bad trackers

        //for an req trackers
        try {
            trackArr = trackerObject.getJSONArray("aNReqs");
        } catch (JSONException e) {
            trackArr = new JSONArray();
        }
        List<String> anReqList = new ArrayList<>();
        for ( int iIndx = 0 ; iIndx < trackArr.length(); iIndx++) {
            anReqList.add(trackArr.getString(iIndx));
        }
        AdTracker anTracker = new AdTracker(AdTrackerType.AN_REQ, anReqList);
        //end an req trackers

        //for media closed.
        try {
            // The vidComp array feeds the CLOSED tracker type.
            trackArr = trackerObject.getJSONArray("vidComp");
        } catch (JSONException e) {
            trackArr = new JSONArray();
        }
        List<String> closerUrlList = new ArrayList<>();
        for ( int iIndx = 0 ; iIndx < trackArr.length(); iIndx++) {
            closerUrlList.add(trackArr.getString(iIndx));
        }
        AdTracker closeTracker = new AdTracker(AdTrackerType.CLOSED, closerUrlList);
        //end media closed.


        AdTrackers adTrackers = new AdTrackers();
        adTrackers.setImprsTracker(imprsTracker);
        adTrackers.setClcksTracker(clickTracker);
        adTrackers.setAnReqsTracker(anTracker);
        adTrackers.setBadTracker(bdTracker);
        adTrackers.setClosedTracker(closeTracker);
        adResposne.setTrackers(adTrackers);



        return adResposne;
    }
}
