package de.rennelix.studentenwerk.hd;

/**
 * Marker interface without methods, implemented by fragments.
 */
public interface Marker {

}
