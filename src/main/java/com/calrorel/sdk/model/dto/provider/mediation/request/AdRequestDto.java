/*
 * Carries the parameters of one ad request as mutable state. It is built with the no-arg
 * constructor and filled by setters, each of which stores its argument as given, without checks or
 * copies. getTransactionType is the only method with logic of its own: it returns
 * TransactionType.REST_API_AD whatever the fields hold, which sets this object apart from
 * InitRequestDto's REST_API_INIT. Boxed Integer fields start null and so can mean "not given",
 * while the primitive formatType and isDebugMode start at 0 and false and cannot. The maps and the
 * JSONObject are returned as the stored instances.
 */
package com.calrorel.sdk.model.dto.provider.mediation.request;

import com.calrorel.sdk.model.dto.BaseModel;
import com.calrorel.sdk.model.dto.client.ssp_partners.SspPartner;
import com.calrorel.sdk.model.dto.provider.Deliverable;
import com.calrorel.sdk.model.dto.provider.enumeration.TransactionType;

import java.util.HashMap;
import org.json.JSONObject;

/**
 * Not final, unlike the other classes here, so a subclass can add fields or override
 * getTransactionType.
 */
public class AdRequestDto extends BaseModel implements Deliverable {
	
	private String publisherId;
	private String appId;
	private String orientation;
	private String countryCode;
	private String connectionType;
	private String deviceType;
	private String supplierToken;
	private String deviceId;
	private String siteId;

	private String sdkVersion;

    /**
     * A plain int, so an unset format reads as 0 rather than null.
     */
    private int formatType;
    /**
     * Because the field name carries the is prefix, the accessor pair is isDebugMode/setDebugMode,
     * and the setter assigns to the field without this.
     */
    private boolean isDebugMode;
    private String url;
    /**
     * sourceType through height are boxed Integer, so null (never set) stays distinct from 0.
     * Unboxing any of them into an int while it is null throws NullPointerException.
     */
    private Integer sourceType;
    private Integer gdprConsent;
    private Integer width;
    private Integer height;

    /**
     * Keyed by string. HashMap allows a null key and null values and keeps no iteration order, and
     * a later put with an existing key replaces the earlier partner.
     */
    private HashMap<String, SspPartner> sspPartners;

    private String bundleId;
    /**
     * lmtAdTracking, coppaRegulationsUsed and doesGdprApply are Integer rather than boolean, and
     * nothing here limits them to 0 and 1.
     */
    private Integer lmtAdTracking;
    private Integer coppaRegulationsUsed;
    private Integer doesGdprApply;
    private String anonId;
    private String requestId;

    /**
     * Declared and set as HashMap rather than Map, so callers must pass that concrete type.
     */
    private HashMap<String, String> bidTokens;
    /**
     * Held by reference, so edits made through the object returned by getTargeting after setting
     * it show up in this request.
     */
    private JSONObject targeting;

    public JSONObject getTargeting() {
        return targeting;
    }

    public void setTargeting(JSONObject targeting) {
        this.targeting = targeting;
    }

    public HashMap<String, String> getBidTokens() {
        return bidTokens;
    }

    public void setBidTokens(HashMap<String,String> bidTokens) {

        this.bidTokens = bidTokens;
    }

    public AdRequestDto(){}

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public String getSupplierToken() {
        return supplierToken;
    }

    public void setSupplierToken(String supplierToken) {
        this.supplierToken = supplierToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public int getFormatType() {
		return formatType;
	}

	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}

	/**
	 * Constant whatever the fields hold, so code that dispatches on the transaction type treats
	 * every instance as an ad request, including any subclass that does not override this method.
	 */
	@Override
	public TransactionType getTransactionType() {
		return TransactionType.REST_API_AD;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getGdprConsent() {
		return gdprConsent;
	}

	public void setGdprConsent(Integer gdprConsent) {
		this.gdprConsent = gdprConsent;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public Integer getLmtAdTracking() {
		return lmtAdTracking;
	}

	public void setLmtAdTracking(Integer lmtAdTracking) {
		this.lmtAdTracking = lmtAdTracking;
	}

	public Integer getCoppaRegulationsUsed() {
		return coppaRegulationsUsed;
	}

	public void setCoppaRegulationsUsed(Integer coppaRegulationsUsed) {
		this.coppaRegulationsUsed = coppaRegulationsUsed;
	}

	public Integer getDoesGdprApply() {
		return doesGdprApply;
	}

	public void setDoesGdprApply(Integer doesGdprApply) {
		this.doesGdprApply = doesGdprApply;
	}

	public HashMap<String, SspPartner> getSspPartners() {
		return sspPartners;
	}

	public void setSspPartners(HashMap<String, SspPartner> sspPartners) {
		this.sspPartners = sspPartners;
	}

	public String getAnonId() {
		return anonId;
	}

	public void setAnonId(String anonId) {
		this.anonId = anonId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
