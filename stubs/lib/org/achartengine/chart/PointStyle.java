/*
 * Stands in for achartengine (org.achartengine), which no registry here serves: the marker shape
 * the app names when it builds a renderer.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
