package com.welledor.locman;

/**
 * Used while no template or share type has been chosen: the first default of AppPrefs' sets 1, 2
 * and 3.
 */
final class MessageDefaults {
	static final String SMS_TEMPLATE = "Position:#lat, #long, Accuracy:#acc, Direct link:#glink, Address:#addr";
	static final String EMAIL_TEMPLATE = "Position:#lat, #long,\nAccuracy:#acc,\nDirect link:#glink,\nAddress:#addr\n";
	static final String SHARE_TEMPLATE = EMAIL_TEMPLATE;
	static final String EMAIL_SUBJECT = "My location";
	static final String SHARE_SUBJECT = "My location";
	static final int SHARE_MIMETYPE_DEFAULT = 0;
}
