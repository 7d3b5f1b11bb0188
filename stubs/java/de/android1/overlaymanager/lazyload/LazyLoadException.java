// Small replacement of the overlaymanager library: a failed lazy load.
package de.android1.overlaymanager.lazyload;

public class LazyLoadException extends Exception {
}
