/*
 * Declares an empty class with no fields or methods.
 */
package com.mitano.ehealth;

public class PackageInfo {
}
