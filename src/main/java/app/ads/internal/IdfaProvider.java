/*
 * Device parameter named "idfa", with "debug.idfa" given as its second key; its value comes from
 * the identifiers in each request's device info.
 */
package app.ads.internal;

public class IdfaProvider extends DeviceParameter {

	public IdfaProvider() {
		this(RegistrationInfo.getInstance(), new LoggerFactory());
	}

	public IdfaProvider(final RegistrationInfo dtbRegistrationInfo,
			final LoggerFactory loggerFactory) {
		super(dtbRegistrationInfo, "idfa", "debug.idfa", loggerFactory);
	}

	/**
	 * @return the IDFA taken from the given parameters.
	 */
	@Override
	public String getValue(final RequestParameters.ParameterBundle bundle) {
		return bundle.getDeviceInfo().getIdentifiers().getIdfa();
	}

}
