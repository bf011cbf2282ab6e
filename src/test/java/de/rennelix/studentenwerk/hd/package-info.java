/**
 * The app's tests run on the JVM's own TLS, the same on every machine, rather than on
 * Robolectric's Conscrypt.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package de.rennelix.studentenwerk.hd;

import org.robolectric.annotation.ConscryptMode;
