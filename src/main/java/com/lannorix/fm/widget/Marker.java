/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.lannorix.fm.widget;

public interface Marker {
}
