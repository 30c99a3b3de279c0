/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixnovan.smartkey;

class EmptyMarker {}
