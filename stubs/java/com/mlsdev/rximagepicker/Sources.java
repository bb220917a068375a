/*
 * Stand-in for RxImagePicker's image sources (not served by the registry).
 */
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY
}
