/*
 * Listener type that BongSdk hands out for acceleration events; it declares no methods.
 */
package cn.evlera.android.sdk.event;

public interface AccelerationListener {

}
