// Stand-in for Play Services (com.google.android.gms.common), declared by the ads stand-in's AdvertisingIdClient.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
