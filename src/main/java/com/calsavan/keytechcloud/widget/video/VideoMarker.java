/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calsavan.keytechcloud.widget.video;

class VideoMarker {
}
