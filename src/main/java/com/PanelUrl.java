/*
 * Holds one public, non-final static base URL ending in a slash.
 */
package com;

public class PanelUrl {

    public static String _panelUrl = "https://panel.example/api/";

}
