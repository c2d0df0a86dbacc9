/*
 * Concrete FileProvider subclass of AndroidFileProvider that adds no members of its own.
 */
package mobi.zendanix.integrate.game;

import mobi.zendanix.support.AndroidFileProvider;

public class ZendanixRHSdkFileProvider extends AndroidFileProvider {
}
