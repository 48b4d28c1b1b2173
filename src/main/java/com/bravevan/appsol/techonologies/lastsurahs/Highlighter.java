/*
 * Callback interface with one no-argument method that triggers a highlight.
 */
package com.bravevan.appsol.techonologies.lastsurahs;

public interface Highlighter {
    void onHighlight();
}
